package support

/**
 * The companion instance of `transport.TransportType`, reached from Java as
 * `TransportType.Companion`.
 */
class TransportTypeCompanion

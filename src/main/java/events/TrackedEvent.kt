package events

/**
 * An analytics event on its way through the plugins to delivery. An event needs a [userId] or a
 * [deviceId] to be sent; [eventType] names it in logs.
 */
open class TrackedEvent(
    var eventType: String,
    var userId: String? = null,
    var deviceId: String? = null,
)

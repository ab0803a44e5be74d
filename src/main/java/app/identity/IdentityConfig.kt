package app.identity

/**
 * Where this phone's identity is kept: [value] is the key of its identifier, under which the old
 * table held it and PhoneIdentifierStore keeps it now.
 */
object IdentityConfig {
    @JvmField
    val value: String = "phoneIdentifier"
}

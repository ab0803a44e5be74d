package common

/** The device's operating system as given in a crash session: name fields and root state. */
data class OsInfo(
    val version: String,
    val buildVersion: String,
    val platform: Int,
    val jailbroken: Boolean,
)

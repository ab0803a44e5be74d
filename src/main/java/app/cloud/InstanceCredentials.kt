package app.cloud

/**
 * An instance of the app as the backend knows it for a restore: its name and password, and, once
 * the backend has said the instance can be restored, the public keys it gave for the restore.
 */
data class InstanceCredentials(
    val instanceName: String,
    val password: String,
    val rsaPublicKey: String = "",
    val dhPublicKey: String = "",
    val ecdhPublicKey: String = "",
)

package app.model.parcel

/**
 * The device instance that the server registers for this installation: its id and its name.
 */
data class InstanceInfo(val instanceId: String, val instanceName: String)

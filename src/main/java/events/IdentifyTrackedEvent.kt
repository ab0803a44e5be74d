package events

/** The event that sets user properties ("\$identify"); it travels the same way as the others. */
class IdentifyTrackedEvent(
    userId: String? = null,
    deviceId: String? = null,
) : TrackedEvent("\$identify", userId, deviceId)

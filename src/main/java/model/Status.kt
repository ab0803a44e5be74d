package model

/**
 * The backend's status of this device, as the "status" call answers it: whether the installed
 * version must be updated, a message for the traveller that is shown until [UserMessage.expiry],
 * and an error that concerns the device (such as "PASSWORD_BLOCKED") with the texts to show for it.
 */
class Status(
    val updateNeeded: Boolean,
    val userMessage: UserMessage?,
    val error: Error?,
) {
    /** A message to show until [expiry] (epoch millis). */
    class UserMessage(val title: String, val message: String, val expiry: Long)

    /** An error [code] of the device, with the texts the backend gives for it. */
    class Error(val code: String, val details: Details?)

    /** The title and message of an error, each null where the backend gives none. */
    class Details(private val title: String?, private val message: String?) {
        fun title(): String? = title

        fun message(): String? = message
    }
}

// Stand-in for the app's backend, which can't be had: the body of its error answers.
package stubs.backend

import org.json.JSONObject

/**
 * An error answer's body as the backend sends it: its `messageCode`, which the app's code tells
 * errors apart by, and the `message` that the app shows the traveller (else it shows the bare
 * code), saying what went wrong in words.
 */
object ErrorAnswers {
    private val messages = mapOf(
        "UNAUTHORIZED" to "This phone is not registered with the service. Restart the app and try again.",
        "USER_UNAUTHORIZED" to "The password is wrong, or none is set.",
        "PASSWORD_BLOCKED" to "The password is blocked after too many wrong tries. Set a new one with a payment card.",
        "INVALID_LIMIT" to "The fare limit is outside the limits allowed.",
        "INVALID_PARAMETER" to "The request lacks a value it needs.",
        "INVALID_JSON" to "The request could not be read.",
        "NOT_FOUND" to "What was asked for was not found.",
        "FORBIDDEN" to "This is not allowed.",
        "UNKNOWN_OWNER" to "The transport company is unknown.",
        "UNKNOWN_ACTION" to "The ticket action is unknown.",
        "UNKNOWN_STOP" to "The stop is unknown.",
        "UNKNOWN_ZONE" to "The zone is unknown.",
        "UNKNOWN_NOTIFICATION_OPTION" to "The notification setting is unknown.",
        "SMS_CODE_INVALID" to "The code is wrong. Check the code in the SMS and type it again.",
        "PHONE_NUMBER_ALREADY_EXIST" to "This phone number is already registered on another phone.",
        "INVALID_PHONE_NUMBER" to "The phone number is not valid.",
        "CONSENT_REQUIRED" to "Accept the required terms to go on.",
        "PICKUP_CODE_UNKNOWN" to "The pickup code is unknown or already used.",
        "PAYMENT_UNKNOWN" to "The payment is unknown.",
        "PAYMENT_NOT_COMPLETED" to "The payment was not completed, so nothing was bought.",
        "INVALID_METHOD_OF_PAYMENT" to "This payment method can't be used here.",
        "PRODUCT_UNAVAILABLE" to "This ticket can't be bought now.",
        "PRODUCTS_DATA_INVALID" to "The travellers chosen don't fit this ticket.",
        "PRICE_INCORRECT" to "The price has changed. Go back and check the new price.",
        "STOP_UNKNOWN" to "The stop is unknown.",
        "ZONE_UNKNOWN" to "The zone is unknown.",
        "TICKET_NOT_AVAIL_PL4" to "The ticket is not available.",
        "TICKET_START_NOT_CHANGEABLE" to "This ticket's start can't be changed.",
        "TICKET_ALREADY_STARTED" to "The ticket has already started, so its start can't be changed.",
        "INVALID_START_DATE" to "The new start is outside the times this ticket can start.",
    )

    /** The body of the error [messageCode]: the code and its [message] (by default the code's own). */
    @JvmStatic
    @JvmOverloads
    fun body(messageCode: String, message: String? = null): JSONObject =
        JSONObject().put("messageCode", messageCode)
            .put("message", message ?: messages[messageCode] ?: "Something went wrong ($messageCode).")
}

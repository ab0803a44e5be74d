package app.ui

import android.content.Context
import app.error.MessageCode
import app.model.parcel.PaymentReference
import app.model.parcel.TextAndMessage
import app.payment2.PaymentMethodList
import no.calvadex.mobile.R
import org.json.JSONException
import org.json.JSONObject

/**
 * The message codes of errors, with the texts shown for them. The backend names an error by its
 * "messageCode" and may send the "title" and "message" to show; where it sends none, and for the
 * app's own codes, the general error title is shown with the code as the message, since the
 * app's resources hold no text per code.
 */
object ViewFinder {

    /** The message code [code] with the general error texts. */
    @JvmStatic
    fun messageCodeFor(context: Context, code: String): MessageCode =
        MessageCode(code, TextAndMessage(context.getString(R.string.default_error), code))

    /** The error the backend sent in [json] (an error answer's content). */
    @JvmStatic
    fun buildMessage(context: Context, json: JSONObject?): MessageCode {
        val code = json?.optString("messageCode").orEmpty().ifEmpty { "UNKNOWN_ERROR" }
        val title = json?.optString("title").orEmpty().ifEmpty { context.getString(R.string.default_error) }
        val message = json?.optString("message").orEmpty().ifEmpty { code }
        return MessageCode(code, TextAndMessage(title, message))
    }

    /** [buildMessage] under the name the payment loaders use. */
    @JvmStatic
    fun errorMessage(context: Context, json: JSONObject?): MessageCode = buildMessage(context, json)

    /** [messageCodeFor] under the name the cache parsers use. */
    @JvmStatic
    fun error(context: Context, code: String): MessageCode = messageCodeFor(context, code)

    /**
     * The saved payment reference the server sent in [json], of the method of [methods] its
     * "methodOfPayment" names; null when there is none, the method is unknown or the reference
     * can't be read.
     */
    @JvmStatic
    fun parsePaymentOption(methods: PaymentMethodList, json: JSONObject?): PaymentReference? {
        if (json == null) return null
        val type = json.optString("methodOfPayment")
        val method = methods.methods.firstOrNull { it?.type?.name == type } ?: return null
        return try {
            PaymentReference.fromJson(json, method)
        } catch (e: JSONException) {
            null
        }
    }
}

package app.errors

import android.content.Context
import app.error.MessageCode
import org.json.JSONObject
import no.calvadex.mobile.exception.messageCodeFor
import views.ViewFinder

/**
 * The message for an ERROR answer of the asynchronous API: the backend names the error in the
 * content's `messageCode`, as it does in the body of a failed call; content without one is
 * reported as an unknown error.
 */
fun errorMessage(context: Context, content: JSONObject?): MessageCode {
    val code = content?.optString("messageCode").orEmpty()
    return ViewFinder.messageCodeFor(context, code.ifEmpty { "UNKNOWN_ERROR" })
}

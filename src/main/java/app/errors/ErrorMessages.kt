package app.errors

import android.content.Context
import app.error.MessageCode
import org.json.JSONObject
import no.calvadex.mobile.exception.messageCodeFor
import views.ViewFinder

/**
 * The message for an ERROR answer of the asynchronous API: the backend names the error in the
 * content's `messageCode`, with the title and message to show, as it does in the body of a failed
 * call; content without a code is reported as an unknown error.
 */
fun errorMessage(context: Context, content: JSONObject?): MessageCode =
    if (content?.optString("messageCode").isNullOrEmpty()) ViewFinder.messageCodeFor(context, "UNKNOWN_ERROR")
    else app.ui.ViewFinder.buildMessage(context, content)

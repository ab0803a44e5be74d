package app.errors

import android.content.Context
import app.error.MessageCode
import org.json.JSONObject
import app.ui.ViewFinder

/**
 * The message for an ERROR answer of the asynchronous API: the backend names the error in the
 * content's `messageCode`, with the title and message to show, as it does in the body of a failed
 * call ([ViewFinder.buildMessage]); content without a code is reported as an unknown error.
 */
fun errorMessage(context: Context, content: JSONObject?): MessageCode = ViewFinder.buildMessage(context, content)

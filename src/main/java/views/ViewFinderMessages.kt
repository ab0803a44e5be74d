package views

import android.content.Context
import app.error.MessageCode
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.R

/*
 * The message texts of ViewFinder. They stand beside it rather than in it because ViewFinder is
 * already in the build and MessageCode is not yet; once MessageCode compiles they can move in.
 */

/** The codes the app gives to failures of the connection itself. */
private val NETWORK_CODES = setOf("CONNECTION_TIMEOUT", "SOCKET_TIMEOUT", "GENERAL_IO_EXCEPTION")

/**
 * The message code [code] with the text shown for it: the no-connection texts for the network
 * codes, the general error text for the others.
 */
fun ViewFinder.messageCodeFor(context: Context, code: String): MessageCode {
    val text = if (code in NETWORK_CODES)
        TextAndMessage(context.getString(R.string.title_error_no_connection), context.getString(R.string.body_error_connection_request_failed))
    else
        TextAndMessage(context.getString(R.string.app_ui3_error), context.getString(R.string.default_error))
    return MessageCode(code, text)
}

/**
 * A message code without a code, showing [text] under the error title; a blank [text] gives the
 * general error text.
 */
fun ViewFinder.messageCodeFromText(context: Context, text: CharSequence): MessageCode {
    val message = if (text.isBlank()) context.getString(R.string.default_error) else text
    return MessageCode("", TextAndMessage(context.getString(R.string.app_ui3_error), message))
}

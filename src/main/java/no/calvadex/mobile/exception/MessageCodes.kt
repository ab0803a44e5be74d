package no.calvadex.mobile.exception

import android.content.Context
import app.error.MessageCode
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.R
import views.ViewFinder

/*
 * The texts shown for message codes, called as `ViewFinder.messageCodeFor` as the exceptions name
 * them. They live here beside the exceptions, not in ViewFinder, since ViewFinder is in the build
 * and MessageCode is not yet.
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

/** A message that carries its own [text] under the error title; a blank one gets the general error text. */
fun ViewFinder.messageCodeFromText(context: Context, text: String): MessageCode {
    val message = text.ifBlank { context.getString(R.string.default_error) }
    return MessageCode("UNKNOWN_ERROR", TextAndMessage(context.getString(R.string.app_ui3_error), message))
}

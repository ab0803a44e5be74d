package no.calvadex.mobile.exception

import android.content.Context
import app.error.MessageCode
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.R
import views.ViewFinder
import java.util.Locale

/**
 * The message for a message code of the server or the app: the string named after the code in
 * lower case (e.g. "pickup_code_expired") where the app has one, else the default error text.
 * Called as `ViewFinder.messageCodeFor`, as the exceptions name it; it lives here beside them
 * because [MessageCode] belongs to the screens' side, not to the view helpers.
 */
fun ViewFinder.messageCodeFor(context: Context, code: String): MessageCode {
    val id = context.resources.getIdentifier(code.lowercase(Locale.ROOT), "string", context.packageName)
    val message = if (id != 0) context.getString(id) else context.getString(R.string.default_error)
    return MessageCode(code, TextAndMessage(context.getString(R.string.app_ui3_error), message))
}

/** A message that carries its own [text]; a blank one gets the default error text. */
fun ViewFinder.messageCodeFromText(context: Context, text: String): MessageCode {
    val message = text.ifBlank { context.getString(R.string.default_error) }
    return MessageCode("UNKNOWN_ERROR", TextAndMessage(context.getString(R.string.app_ui3_error), message))
}

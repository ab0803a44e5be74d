package app.error

import android.content.Context
import no.calvadex.mobile.R

/**
 * An error shown to the traveller, known by its code (101: no connection to the server; the
 * others are shown with the general error text). Title and description take an optional format
 * argument.
 */
data class AppError(val code: Int) {
    fun title(context: Context, arg: String?): String =
        text(context, if (code == NO_CONNECTION) R.string.title_error_no_connection else R.string.default_error, arg)

    fun description(context: Context, arg: String?): String =
        text(context, if (code == NO_CONNECTION) R.string.body_error_connection_request_failed else R.string.default_error, arg)

    /** The title, as a card's header shows it. */
    fun headerText(context: Context, arg: String?): String = title(context, arg)

    /** The description, as a card's error line shows it. */
    fun errorText(context: Context, arg: String?): String = description(context, arg)

    /** The description, as a saved place's row shows it under the place. */
    fun describe(context: Context, arg: String?): String = description(context, arg)

    private fun text(context: Context, id: Int, arg: String?): String =
        if (arg == null) context.getString(id) else context.getString(id, arg)

    companion object {
        private const val NO_CONNECTION = 101
    }
}

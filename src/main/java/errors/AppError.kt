package errors

import android.content.Context
import no.calvadex.mobile.R

/**
 * An error shown in place of content (a list row, a card). [code] says what went wrong:
 * [NO_CONNECTION] (101) when the network could not be reached, any other code for a request or
 * lookup that failed; the code itself is shown to the user so support can tell them apart.
 */
data class AppError(val code: Int) {

    /** The card or row header; [override] replaces it when the caller has its own. */
    fun headerText(context: Context, override: String?): String =
        override ?: context.getString(if (code == NO_CONNECTION) R.string.title_error_no_connection else R.string.app_ui3_error)

    /** The explanation under the header; [override] replaces it when the caller has its own. */
    fun errorText(context: Context, override: String?): String =
        override ?: context.getString(if (code == NO_CONNECTION) R.string.body_error_connection_request_failed else R.string.default_error)

    companion object {
        const val NO_CONNECTION = 101
    }
}

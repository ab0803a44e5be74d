package ui

import android.content.Context
import android.widget.Toast
import no.calvadex.mobile.R

/** Tells the user that the phone has no network connection; the caller carries on. */
fun Context.noNetworkError() {
    Toast.makeText(this, R.string.title_error_no_connection, Toast.LENGTH_SHORT).show()
}

package dialogs

import android.os.Bundle
import app.dialog.PasswordDialogFragment
import app.model.parcel.TextAndMessage

/**
 * A new password dialog with [titleAndMessage] as its title and message; the caller shows it,
 * usually through attachTarget. [resetPassword] is the one flag the dialog reads from its
 * arguments (under "ba"); the screens that ask for the password pass false.
 */
fun showDialog(titleAndMessage: TextAndMessage, resetPassword: Boolean): PasswordDialogFragment =
    PasswordDialogFragment().apply {
        arguments = Bundle().apply {
            putParcelable("Q8.W", titleAndMessage)
            putBoolean("ba", resetPassword)
        }
    }

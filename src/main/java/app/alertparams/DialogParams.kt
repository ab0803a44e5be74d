package app.alertparams

import androidx.appcompat.app.AlertDialog

/**
 * The title and message of a dialog being built: each value set here goes straight to the
 * [builder], so the dialog it creates shows it.
 */
class DialogParams(private val builder: AlertDialog.Builder) {
    var title: CharSequence? = null
        set(value) {
            field = value
            builder.setTitle(value)
        }

    var message: CharSequence? = null
        set(value) {
            field = value
            builder.setMessage(value)
        }
}

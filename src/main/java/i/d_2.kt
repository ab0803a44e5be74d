package i

import androidx.appcompat.app.AlertDialog

/**
 * An alert dialog builder's parameter block in compiled form: [d] is the title and [f] the
 * message; each value set goes on to [builder].
 */
class d_2(private val builder: AlertDialog.Builder) {
    var d: CharSequence? = null
        set(value) {
            field = value
            builder.setTitle(value)
        }

    var f: CharSequence? = null
        set(value) {
            field = value
            builder.setMessage(value)
        }
}

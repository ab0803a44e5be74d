package toasts

import android.content.Context
import android.widget.Toast

/** Short notices shown over the current screen. */
object Toasts {
    /** Shows [message] for the short toast duration. */
    @JvmStatic
    fun show(context: Context, message: CharSequence) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

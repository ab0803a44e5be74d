package toasts

import android.content.Context
import viewutils.showToast

/** Short notices shown over the current screen. */
object Toasts {
    /** Shows [message] for the short toast duration. */
    @JvmStatic
    fun show(context: Context, message: CharSequence) {
        context.showToast(message, null)
    }
}

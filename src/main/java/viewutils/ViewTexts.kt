package viewutils

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

// Short messages on screen: a toast, or text put into a message view.

/** Shows [message] as a short toast; the caller's [traceId] is accepted but the toast does not carry it. */
fun Context.showToast(message: CharSequence, @Suppress("UNUSED_PARAMETER") traceId: Any?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/** Puts [text] into [view], which must be a TextView. */
fun showText(view: View, text: CharSequence) {
    (view as TextView).text = text
}

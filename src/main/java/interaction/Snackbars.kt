package interaction

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows [text] briefly in a snackbar on the content view of the activity behind this context;
 * without an activity there is nowhere to show it.
 */
fun Context.showSnackbar(text: String) {
    var current: Context? = this
    while (current is ContextWrapper && current !is Activity) {
        current = current.baseContext
    }
    val content = (current as? Activity)?.findViewById<View>(android.R.id.content) ?: return
    Snackbar.make(content, text, Snackbar.LENGTH_SHORT).show()
}

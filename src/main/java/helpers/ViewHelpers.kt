package helpers

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps [view]'s content clear of the system bars when the screen is drawn edge to edge: the
 * bars' sizes are added to the padding the view was laid out with.
 */
fun applyWindowInsets(view: View) {
    val left = view.paddingLeft
    val top = view.paddingTop
    val right = view.paddingRight
    val bottom = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(left = left + bars.left, top = top + bars.top, right = right + bars.right, bottom = bottom + bars.bottom)
        insets
    }
    ViewCompat.requestApplyInsets(view)
}

/** The view an action mode over the whole screen is started from: the window's decor view. */
fun Activity.actionModeHost(): View = window.decorView

package layoutparams

import android.view.View
import android.view.ViewGroup

/**
 * Sets the start margin of the view, in pixels, and lays it out again; views without margin
 * layout parameters are left as they are.
 */
fun View.setStartMargin(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = margin
    layoutParams = params
}

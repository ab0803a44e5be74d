package no.calvadex.mobile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A CoordinatorLayout that also tells a listener when a nested child is about to scroll, with the
 * scrolling view and the distances; the pick-location screen hides the keyboard then.
 */
class CoordinatorLayoutExt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    private var onScrollListener: ((View, Int, Int) -> Unit)? = null

    fun setOnScrollListener(listener: (View, Int, Int) -> Unit) {
        onScrollListener = listener
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        onScrollListener?.invoke(target, dx, dy)
    }
}

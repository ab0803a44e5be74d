package no.calvadex.mobile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import views.childViews

/**
 * A simple LinearLayout that ensures that the visible views inside have the same height.
 */
class SameHeightLinearLayout(context: Context?, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children must be measured first so their heights can be compared.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val items = this.childViews.filter { it.visibility == View.VISIBLE }
        // Example: visible heights 40, 56, 48 give 56 for all.
        val maxHeight = items.iterator().run {
            // Nothing to align when no child is visible
            (if (hasNext()) next().measuredHeight else return).let {
                var max = it
                while (hasNext()) {
                    val e = next()
                    val v = e.measuredHeight
                    if (max < v) max = v
                }
                max
            }
        }
        // A minimum height only takes effect on a later measure pass, since the children keep the
        // sizes from this one.
        childViews.filter { it.visibility == View.VISIBLE }.forEach { it.minimumHeight = maxHeight }
    }
}

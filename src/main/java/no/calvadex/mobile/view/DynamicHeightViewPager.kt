package no.calvadex.mobile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager as ViewPagerBase

/**
 * Implements a view pager whose height follows the height of the measured view.
 */
class DynamicHeightViewPager(context: Context, attrs: AttributeSet?) : ViewPagerBase(context, attrs) {

    var measuredView: View? = null

    /**
     * Without measuredView the pager keeps the height spec given by its parent.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        // Use the height of the measured view
        measuredView?.let { view ->
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // The child is first measured unconstrained, then its height is forced as an exact
            // spec, so the pager matches it.
            heightSpec = View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}

/*
 * A ViewPager that ignores every touch, so pages change only when code selects them. At
 * construction it swaps in a SpeedScroller with a decelerating interpolator for page animations.
 * If that swap fails, the stack trace is printed and the default scroller stays.
 */
package no.calvadex.mobile.reise.util

import androidx.viewpager.widget.ViewPager
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import scroll.SpeedScroller

class NonSwipeableViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {

    // Replaces the pager's private scroller field "mScroller" with a custom scroller
    // through reflection.
    init {
        try {
            val scroller = ViewPager::class.java.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller.set(this, SpeedScroller(this.context, DecelerateInterpolator()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.performClick()
        return false
    }

    override fun performClick(): Boolean {
        super.performClick()
        return false
    }

    /**
     * Returning false means the pager never intercepts a touch or starts a drag, so its children
     * still receive their touches.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}

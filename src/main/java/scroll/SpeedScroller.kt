package scroll

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * Scroller that runs every scroll over one fixed duration, so pages changed from code move at a
 * steady, unhurried speed whatever distance the pager asks for.
 */
class SpeedScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // The pager passes a duration scaled by distance; it is replaced by the fixed one.
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION_MS)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION_MS)
    }

    private companion object {
        const val SCROLL_DURATION_MS = 400
    }
}

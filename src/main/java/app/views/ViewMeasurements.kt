package app.views

import android.view.View

/** Sizes of laid-out views. */
object ViewMeasurements {
    /** The view's laid-out height in pixels; 0 for a missing view or one not yet laid out. */
    @JvmStatic
    fun heightOf(view: View?): Int = view?.height ?: 0
}

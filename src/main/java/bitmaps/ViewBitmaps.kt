package bitmaps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Renders a view that is not attached to a window, such as a map marker's icon layout: it is
 * measured at its wanted size, laid out, and drawn into a new bitmap of that size.
 */
fun View.layoutElementsToBitmap(): Bitmap {
    val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(unspecified, unspecified)
    layout(0, 0, measuredWidth, measuredHeight)
    // A bitmap needs at least one pixel each way, so an empty layout still yields a bitmap.
    val bitmap = Bitmap.createBitmap(measuredWidth.coerceAtLeast(1), measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

/** Map marker images made from icon layouts. */
object MarkerBitmaps {
    /** The layout rendered as the marker's bitmap; see [layoutElementsToBitmap]. */
    @JvmStatic
    fun load(layout: View): Bitmap = layout.layoutElementsToBitmap()

    /** The same as [load], under the name the search rows draw their stop icons by. */
    @JvmStatic
    fun draw(layout: View): Bitmap = layout.layoutElementsToBitmap()
}

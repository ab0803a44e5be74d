package drawing

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View

/**
 * The frame of a map marker, drawn behind its icons over the whole marker: a pill in [color] (the
 * marker's border colour, seen in the [inset] of padding around the icon pill) and, when
 * [selectionColor] is not -1, a stroke of that colour along the pill's edge, half the inset wide.
 * [view] is the marker it frames.
 */
class TabIndicatorDrawable(
    val view: View,
    private val selectionColor: Int,
    private val inset: Int,
    private val color: Int,
) : Drawable() {
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        if (bounds.isEmpty) return
        rect.set(bounds)
        val radius = minOf(rect.width(), rect.height()) / 2f
        fill.color = color
        canvas.drawRoundRect(rect, radius, radius, fill)
        if (selectionColor != -1 && inset > 0) {
            val width = inset / 2f
            stroke.color = selectionColor
            stroke.strokeWidth = width
            // The stroke is centred on its path, so the path runs half its width inside the edge.
            rect.inset(width / 2f, width / 2f)
            canvas.drawRoundRect(rect, radius - width / 2f, radius - width / 2f, stroke)
        }
    }

    override fun setAlpha(alpha: Int) {
        fill.alpha = alpha
        stroke.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fill.colorFilter = colorFilter
        stroke.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

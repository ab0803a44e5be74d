package app.linestyle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A background that draws a border line on the sides given a width: the top, left and bottom
 * edge each in its own colour; a side with width 0 gets no line. The inside stays transparent.
 */
class RoundedBackgroundDrawable : Drawable() {
    var topWidth: Int = 0
    var topColor: Int = 0
    var leftWidth: Int = 0
    var leftColor: Int = 0
    var bottomWidth: Int = 0
    var bottomColor: Int = 0

    private val paint = Paint().apply { style = Paint.Style.FILL }
    private var alpha = 255

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (topWidth > 0) {
            setPaintColor(topColor)
            canvas.drawRect(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), (b.top + topWidth).toFloat(), paint)
        }
        if (leftWidth > 0) {
            setPaintColor(leftColor)
            canvas.drawRect(b.left.toFloat(), b.top.toFloat(), (b.left + leftWidth).toFloat(), b.bottom.toFloat(), paint)
        }
        if (bottomWidth > 0) {
            setPaintColor(bottomColor)
            canvas.drawRect(b.left.toFloat(), (b.bottom - bottomWidth).toFloat(), b.right.toFloat(), b.bottom.toFloat(), paint)
        }
    }

    // The drawable's alpha scales each line colour's own alpha.
    private fun setPaintColor(color: Int) {
        paint.color = color
        paint.alpha = Color.alpha(color) * alpha / 255
    }

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

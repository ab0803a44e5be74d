package drawable

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.ceil

/**
 * A card's background: a rectangle in [color] with corners of [cornerRadius]. With
 * [useCompatPadding] it leaves room for the card's shadow of [shadowSize] around it, and with
 * [preventCornerOverlap] also for the cut of the rounded corners (see [ShadowMetrics]).
 */
class CardBackgroundDrawable(color: ColorStateList, var cornerRadius: Float) : Drawable() {
    var shadowSize: Float = 0f
    var useCompatPadding: Boolean = false
    var preventCornerOverlap: Boolean = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        this.color = color.defaultColor
    }
    private val area = RectF()
    private val inner = Rect()

    /** Recomputes the painted area from [bounds], or from the current bounds when null. */
    fun updateBounds(bounds: Rect?) {
        val outer = bounds ?: getBounds()
        area.set(outer.left.toFloat(), outer.top.toFloat(), outer.right.toFloat(), outer.bottom.toFloat())
        inner.set(outer)
        if (useCompatPadding) {
            val vertical = ShadowMetrics.verticalPadding(cornerRadius, shadowSize, preventCornerOverlap)
            val horizontal = ShadowMetrics.horizontalPadding(cornerRadius, shadowSize, preventCornerOverlap)
            inner.inset(ceil(horizontal).toInt(), ceil(vertical).toInt())
            area.set(inner)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateBounds(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(area, cornerRadius, cornerRadius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

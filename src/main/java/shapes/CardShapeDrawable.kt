package shapes

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A card background: a rectangle filled with [paint], its corners rounded by [radius] pixels.
 * A card that joins its neighbours in a block keeps some corners square: [showTop] the top-left,
 * [showRight] the top-right, [showBottom] the bottom-right and [showLeft] the bottom-left.
 */
class CardShapeDrawable(radius: Float) : Drawable() {
    @JvmField
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var radius: Float = radius

    var showTop = false
    var showRight = false
    var showBottom = false
    var showLeft = false

    /** Both start (left) corners rounded, as a tab bar's first tab wants them; false squares them. */
    var roundedStart: Boolean
        get() = !showTop && !showLeft
        set(value) {
            showTop = !value
            showLeft = !value
        }

    /** Both end (right) corners rounded, as a tab bar's last tab wants them; false squares them. */
    var roundedEnd: Boolean
        get() = !showRight && !showBottom
        set(value) {
            showRight = !value
            showBottom = !value
        }

    private val path = Path()
    private val rect = RectF()

    /** Rebuilds the outline for [bounds], or for the current bounds when null. */
    fun updateBounds(bounds: Rect?) {
        rect.set(bounds ?: getBounds())
        val top = if (showTop) 0f else radius
        val right = if (showRight) 0f else radius
        val bottom = if (showBottom) 0f else radius
        val left = if (showLeft) 0f else radius
        path.reset()
        path.addRoundRect(
            rect,
            floatArrayOf(top, top, right, right, bottom, bottom, left, left),
            Path.Direction.CW,
        )
    }

    /** The outline as last built. */
    fun outline(): Path = path

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateBounds(bounds)
    }

    override fun invalidateSelf() {
        // Flags and radius may have changed since the outline was built.
        updateBounds(null)
        super.invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

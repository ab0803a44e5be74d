package app.shimmer

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

import androidx.annotation.Dimension

import math.clampTo

/**
 * A [Drawable] that draws an animated shimmer gradient.
 *
 * @param cornerRadius The corner radius of the drawable
 */
class ShimmerDrawable(
    @Dimension private val cornerRadius: Int,
    private val shimmerColor: Int,
    private val backgroundColor: Int
) : Drawable() {

    //region Config
    private val durationMillis: Long = 1000L
    private val pauseMillis = 250F

    /** Determines the steepness of the shimmer highlight. */
    private val angle = 0F

    private val edgeFraction: Float = 0.2F
    //endregion

    // data for the actual rendering of the drawable
    private val paint = Paint()
    private val bounds = RectF()
    private val matrix = Matrix()

    private val colors: IntArray by lazy {
        intArrayOf(shimmerColor, backgroundColor, backgroundColor, shimmerColor)
    }

    /**
     * Both middle stops take the same clamped value, so the end colour forms a sharp band rather
     * than a ramp.
     */
    private val stops: FloatArray =
        floatArrayOf(0F, clampTo(0.6F, 1.0F), clampTo(0.6F, 1.0F), 1F)

    var animator: ValueAnimator? = null
        private set

    /**
     * Updates the gradient based on the colors, stops and bounds of the drawable.
     */
    private fun updateShader() {
        val drawableWidth = getBounds().width().toFloat()

        val gradientLength = drawableWidth
        paint.shader = LinearGradient(
            0F,
            0F,
            gradientLength,
            0F,
            colors,
            stops,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Initializes the animator.
     */
    private fun init() {
        val completeAnimation = animator

        // Check if existing animator exists
        val isAnimating = completeAnimation?.let { animator ->
            val wasStarted = animator.isStarted
            animator.run {
                cancel()
                removeAllUpdateListeners()
            }
            wasStarted
        } ?: false

        val duration = (durationMillis + pauseMillis)
        // Only animatedFraction is read in draw, so the 0 to 1250 value range is not used
        // directly.
        animator = ValueAnimator.ofFloat(0F, duration).apply {
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            startDelay = 0L
            repeatCount = ValueAnimator.INFINITE
            setDuration(duration.toLong())

            // Redraw shimmer every frame
            addUpdateListener { invalidateSelf() }

            // A replacement animator resumes only if the previous one had been started. On first
            // construction there is none, so nothing starts here.
            if (isAnimating) {
                start()
            }
        }
    }

    //region Drawable overrides
    override fun draw(canvas: Canvas) {
        val animator = animator ?: return

        val percentFloat = animator.animatedFraction
        val completePeriod = durationMillis + pauseMillis
        // One period is 1000 + 250 = 1250 ms, so the first 0.2 of each cycle holds the gradient
        // still at progress 0.
        val pause = pauseMillis / completePeriod

        val progress = if (percentFloat < pause) {
            0F
        } else {
            // This rescales the remaining 0.8 of the cycle to 0..1. For example, a fraction of 0.6
            // gives 1250 / 1000 * 0.4 = 0.5.
            completePeriod / durationMillis * (animator.animatedFraction - pause)
        }
        val dy = 0F
        // moves the gradient from one width left of the drawable to one width right of it
        val startX = -getBounds().width().toFloat()
        // This gives dx = 2 * width * progress - width. With a width of 100 and progress 0.5, dx
        // is 0, which centres the gradient.
        val dx = (getBounds().width() - startX) * progress + startX

        matrix.run {
            reset()
            // The rotation pivots on the centre of the drawable before the horizontal shift is
            // applied.
            setRotate(angle, getBounds().width() / 2F, getBounds().height() / 2F)
            postTranslate(dx, dy)
        }

        // The shader is non-null here because updateShader runs in init before any draw.
        paint.shader.setLocalMatrix(matrix)

        canvas.drawRoundRect(
            bounds,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            paint
        )
    }

    override fun setAlpha(alpha: Int) = Unit
    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    /**
     * Override [Drawable.getOpacity] and return [PixelFormat.TRANSLUCENT]
     */
    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // The rect is used for drawRoundRect, and the shader is rebuilt to match the new width.
        this.bounds.set(bounds)
        updateShader()
    }
    //endregion

    init {
        // This init block sits after the property declarations because it reads paint, colors and
        // stops, which must already be initialized. Bounds are still empty at this point, so the
        // first shader spans zero width until onBoundsChange runs.
        updateShader()
        init()
    }
}

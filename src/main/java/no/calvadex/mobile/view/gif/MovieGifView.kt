/*
 * Plays a GIF decoded with the platform's Movie class by drawing its frames on a canvas.
 * setContent decodes the stream, onMeasure scales the movie to fit the layout params while keeping
 * its aspect ratio, onLayout centers it, and onDraw picks the frame from elapsed wall-clock time.
 * start sets playing and switches to a software layer. While playing is true, each onDraw
 * schedules the next one, so the loop runs until stop freezes the current frame.
 */
package no.calvadex.mobile.view.gif

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.util.AttributeSet
import android.view.View
import java.io.ByteArrayInputStream
import kotlin.math.max
import ui.gif.GifView

class MovieGifView
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : View(context, attrs, 0),
        GifView {
        private var movie: Movie? = null
        private var movieHeight: Int = 0
        private var movieWidth: Int = 0
        // Uniform factor for both axes, computed in onMeasure from the movie size and the layout
        // params.
        private var scale: Float = 0.toFloat()
        // Offsets that center the scaled movie, in view pixels; onLayout sets them.
        private var offsetX: Float = 0.toFloat()
        private var offsetY: Float = 0.toFloat()
        // Wall-clock time of the first playing frame; 0 means it is not yet set.
        private var startTime: Long = 0
        private var playing: Boolean = false
        private var valid: Boolean

        /** Stores the animation time and schedules the next frame to be drawn. */
        private var currentAnimationTime: Int = 0
            get() = field
            set(animationTime) {
                field = animationTime
                postInvalidateOnAnimation()
            }

        override val isValid: Boolean
            get() = valid

        init {
            valid = true
        }

        // The canvas is scaled, so the offsets are divided by scale to land at the intended
        // view-pixel position; save and restore keep the scale from affecting later drawing.
        fun drawMovie(canvas: Canvas?) {
            movie?.let {
                if (canvas != null) {
                    it.setTime(currentAnimationTime)
                    canvas.save()
                    canvas.scale(scale, scale)
                    it.draw(canvas, offsetX / scale, offsetY / scale)
                    canvas.restore()
                }
            }
        }

        override fun onDraw(canvas: Canvas) {
            if (playing) {
                val now = System.currentTimeMillis()

                if (startTime == 0L) {
                    startTime = now
                }

                movie?.let {
                    // A zero duration would make the modulo below divide by zero, so 1000 ms is
                    // used instead. Example: duration 800 and 2000 ms since start give frame time
                    // 400.
                    val duration = if (it.duration() == 0) 1000 else it.duration()
                    currentAnimationTime = ((now - startTime) % duration).toInt()
                }
                drawMovie(canvas)
                // Requests the next frame, which keeps the animation running.
                postInvalidateOnAnimation()
            } else {
                drawMovie(canvas)
            }
        }

        override fun onLayout(
            changed: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
        ) {
            super.onLayout(changed, left, top, right, bottom)
            // Example: a 300 px wide view and a movie scaled to 200 px give offsetX 50.
            offsetX = (width - movieWidth) / 2.0f
            offsetY = (height - movieHeight) / 2.0f
        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            movie?.let {
                val movieWidth = it.width()
                val movieHeight = it.height().toFloat()
                // The ratios use layoutParams width and height directly, not the measure specs.
                // Example: a 400x200 movie in 200x200 params gives ratios 1 and 2, scale 0.5, and
                // a measured size of 200x100.
                val heightRatio = movieHeight / layoutParams.height
                scale = 1f / max(heightRatio, movieWidth.toFloat() / layoutParams.width)
                this.movieWidth = (movieWidth * scale).toInt()
                this.movieHeight = (movieHeight * scale).toInt()
                setMeasuredDimension(this.movieWidth, this.movieHeight)
            } ?: setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight)
        }

        override fun setContent(content: ByteArrayInputStream) {
            try {
                // valid becomes false only when decodeStream throws.
                movie = Movie.decodeStream(content)
            } catch (e: Exception) {
                valid = false
                e.message
            }
        }

        override fun start() {
            // Movie frames are drawn through a software layer instead of the hardware-accelerated
            // path.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            playing = true
        }

        override fun stop() {
            playing = false
            // startTime is set so that, at the moment of stopping, now minus startTime equals the
            // time of the frame shown.
            startTime = System.currentTimeMillis() - currentAnimationTime
            invalidate()
        }
    }

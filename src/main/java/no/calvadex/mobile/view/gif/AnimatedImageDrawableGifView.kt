/*
 * Shows an animated image from a byte stream using the platform's ImageDecoder and
 * AnimatedImageDrawable. setContent decodes on an IO coroutine, then on the main thread stores the
 * result in the drawable field and sets it as the image. start and stop act on that same field, so
 * calls made before decoding finishes do nothing. A decode exception only sets isValid to false.
 */
package no.calvadex.mobile.view.gif

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.util.AttributeSet
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.appcompat.widget.AppCompatImageView as BaseGifView
import ui.gif.GifView

class AnimatedImageDrawableGifView
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : BaseGifView(context, attrs, 0),
        GifView {
        private var drawable: AnimatedImageDrawable? = null

        override var isValid: Boolean = true

        /** The decoded animation that start and stop act on, for loaders that decode it themselves. */
        var animatedDrawable: AnimatedImageDrawable?
            get() = drawable
            set(value) {
                drawable = value
            }

        override fun setContent(content: ByteArrayInputStream) {
            val id = UUID.randomUUID().toString()
            context?.let {
                // Decodes the animation off the main thread and shows it once ready
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // The whole stream is read into memory and wrapped so ImageDecoder can
                        // decode from a ByteBuffer.
                        val source = ImageDecoder.createSource(ByteBuffer.wrap(content.readBytes()))
                        // A result that is not animated fails the safe cast and becomes null,
                        // which clears the shown image.
                        val decoded = ImageDecoder.decodeDrawable(source) as? AnimatedImageDrawable
                        // The field and the view's image are changed only on the main thread.
                        withContext(Dispatchers.Main) {
                            drawable = decoded
                            setImageDrawable(decoded)
                        }
                    } catch (e: Exception) {
                        // The previous drawable stays in place; only isValid records the failure.
                        isValid = false
                    }
                }
            }
        }

        override fun start() {
            drawable?.start()
        }

        override fun stop() {
            drawable?.stop()
        }

        companion object {
            internal const val DEFAULT_STYLE: Int = 0
        }
    }

package ui.gif

import java.io.ByteArrayInputStream

/** A view that plays an animated GIF from its bytes; the info dialog drives it through this. */
interface GifView {
    /** False once the content could not be decoded. */
    val isValid: Boolean

    fun setContent(content: ByteArrayInputStream)

    fun start()

    fun stop()

    /** Only content that decoded can be played. */
    fun canStart(): Boolean = isValid
}

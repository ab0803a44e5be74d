package ib

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.context.UiUtils

/** The app's theme in compiled form ([b]) and a corner radius narrowed by a stroke ([w]). */
object k {
    /**
     * The packed corner radius [radius] with [width] taken off both of its axes, never below 0, as
     * a border's inner corners are.
     */
    @JvmStatic
    fun w(width: Float, radius: Long): Long {
        // A packed corner radius holds the bits of x in its high half and those of y in its low.
        val x = maxOf(0f, Float.fromBits((radius ushr 32).toInt()) - width)
        val y = maxOf(0f, Float.fromBits(radius.toInt()) - width)
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    /**
     * `ThemedSurface(darkTheme, content)`; bit 0 of [default] takes the theme from the system's
     * night mode. [content] is a compiled composable lambda.
     */
    @JvmStatic
    fun b(darkTheme: Boolean, content: Function2<*, *, *>, composer: Composer, changed: Int, default: Int) {
        @Suppress("UNCHECKED_CAST")
        val body = content as (Composer, Int) -> Unit
        val themed: @Composable () -> Unit = {
            if (default and 1 != 0) {
                UiUtils.ThemedSurface { body(currentComposer, 0) }
            } else {
                UiUtils.ThemedSurface(darkTheme) { body(currentComposer, 0) }
            }
        }
        @Suppress("UNCHECKED_CAST")
        (themed as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}

package ib

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.geometry.CornerRadius
import app.context.UiUtils

/** The app's theme in compiled form ([b]) and a corner radius narrowed by a stroke ([w]). */
object k {
    /**
     * The corner radius [radius] with [width] taken off both of its axes, never below 0, as a
     * border's inner corners are.
     */
    @JvmStatic
    fun w(width: Float, radius: CornerRadius): CornerRadius =
        CornerRadius(maxOf(0f, radius.x - width), maxOf(0f, radius.y - width))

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

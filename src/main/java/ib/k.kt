package ib

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.context.UiUtils

/** The app's theme in compiled form ([b]). */
object k {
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

/*
 * Singleton composable that serves as the body of an animated-visibility block and draws
 * KeyboardUtils.Content.
 */
package app.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.context.KeyboardUtils

object AnimatedVisibilityContent {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        KeyboardUtils.Content()
    }
}

package ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Compiled-form entry to `Spacer(modifier)`: the shimmer placeholder's moving layer, which has no
 * content and draws only what its modifier paints, run with the caller's composer.
 */
object ShimmerLayer {
    @JvmStatic
    fun draw(composer: Composer, modifier: Modifier) {
        val run: @Composable () -> Unit = { Spacer(modifier) }
        @Suppress("UNCHECKED_CAST")
        (run as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}

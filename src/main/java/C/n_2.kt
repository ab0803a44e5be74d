package C

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Compiled-form entry to `Box(modifier)`, a box with no content that only draws what its
 * modifier gives it (a navigation item's indicator and its ripple), run with the caller's
 * composer.
 */
object n_2 {
    @JvmStatic
    fun a(modifier: Modifier, composer: Composer, changed: Int) {
        val box: @Composable () -> Unit = { Box(modifier) }
        @Suppress("UNCHECKED_CAST")
        (box as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}

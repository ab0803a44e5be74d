@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package M

import androidx.compose.foundation.Indication
import androidx.compose.material3.rippleOrFallbackImplementation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The material ripple in compiled form ([a]). */
object s_2 {
    /**
     * A bounded ripple in the theme's content color; bit 1 of [default] leaves the radius to the
     * ripple's size, otherwise [radius] is its radius in dp.
     */
    @JvmStatic
    fun a(radius: Float, composer: Composer, changed: Int, default: Int): Indication {
        val r = if (default and 2 != 0) Dp.Unspecified else radius.dp
        val make: @Composable () -> Indication = { rippleOrFallbackImplementation(true, r, Color.Unspecified) }
        @Suppress("UNCHECKED_CAST")
        return (make as (Composer, Int) -> Indication).invoke(composer, 0)
    }
}

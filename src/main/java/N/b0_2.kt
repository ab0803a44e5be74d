package N

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * Compiled-form entry to material3 `Icon(painter, contentDescription, modifier, tint)`: the
 * caller's [composer] runs the library composable, and each bit of `default` set (bit i =
 * parameter i) takes the library's default for that parameter.
 */
object b0_2 {
    @JvmStatic
    fun a(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        val iconModifier = if ((default and 4) != 0 || modifier == null) Modifier else modifier
        val content: @Composable () -> Unit = {
            if ((default and 8) != 0) {
                Icon(painter, contentDescription, iconModifier)
            } else {
                Icon(painter, contentDescription, iconModifier, Color(tint.toULong()))
            }
        }
        // The Compose compiler turns the lambda into a (Composer, Int) -> Unit; only the force
        // bit of the caller's flags applies to it, the library call compares its own arguments.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}

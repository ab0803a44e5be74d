package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

/**
 * Compiled-form entry to material3 `Icon(painter, contentDescription, modifier, tint)`, the same
 * entry as [N.b0_2.a], which does the work.
 */
object IconRenderer {
    @JvmStatic
    fun render(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer,
        changed: Int,
        default: Int
    ) = N.b0_2.a(painter, contentDescription, modifier, tint, composer, changed, default)
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package x

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

/**
 * Draws the content and then a rectangle with [brush] over it, at [topLeft] (an [Offset], or the
 * packed 0 for the origin) with the packed [size], filled or stroked by [style]. [kind] is the
 * compiled lambda's number; 1 is the border's rectangle.
 */
class q_2(
    private val brush: Brush,
    private val topLeft: Any,
    private val size: Long,
    private val style: DrawStyle,
    @Suppress("unused") private val kind: Int,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        val origin = topLeft as? Offset ?: Offset(topLeft as Long)
        scope.drawRect(brush, topLeft = origin, size = Size(size), style = style)
    }
}

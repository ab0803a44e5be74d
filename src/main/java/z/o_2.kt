@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package z

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect

/**
 * Draws the content and then a rounded-rectangle border over it with [brush]. When the stroke
 * covers the whole area ([fillArea]) the rounded rectangle is filled; when the corners are
 * tighter than half the stroke, the filled rectangle is clipped to leave the inner area free;
 * otherwise the stroke [stroke] runs inset by half its width ([topLeft], [borderSize]) with the
 * corner radius shrunk by [halfStroke].
 */
class o_2(
    private val fillArea: Boolean,
    private val brush: Brush,
    private val cornerRadius: CornerRadius,
    private val halfStroke: Float,
    private val strokeWidth: Float,
    private val topLeft: Offset,
    private val borderSize: Long,
    private val stroke: Stroke,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        when {
            fillArea -> scope.drawRoundRect(brush, cornerRadius = cornerRadius)
            cornerRadius.x < halfStroke -> scope.clipRect(
                strokeWidth,
                strokeWidth,
                scope.size.width - strokeWidth,
                scope.size.height - strokeWidth,
                ClipOp.Difference,
            ) {
                drawRoundRect(brush, cornerRadius = cornerRadius)
            }
            else -> scope.drawRoundRect(
                brush,
                topLeft = topLeft,
                size = Size(borderSize),
                cornerRadius = CornerRadius(
                    (cornerRadius.x - halfStroke).coerceAtLeast(0f),
                    (cornerRadius.y - halfStroke).coerceAtLeast(0f),
                ),
                style = stroke,
            )
        }
    }
}

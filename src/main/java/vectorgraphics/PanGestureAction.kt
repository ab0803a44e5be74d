/*
 * Acts as a one-argument callback whose behaviour depends on kind. With 0 it marks the owner as
 * panning and runs onPanZoom. With any other value it draws the owner's saver into the given
 * DrawScope, scaled by panX and panY.
 */
package vectorgraphics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope

class PanGestureAction(
    val owner: GestureOwner,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when (kind) {
            0 -> {
                owner.isPanning = true
                owner.onPanZoom.invoke()
            }
            else -> {
                // The argument must be a DrawScope here; anything else throws a
                // ClassCastException.
                val drawScope = any as DrawScope
                val root = owner.saver
                val scaleX = owner.panX
                val scaleY = owner.panY
                val drawContext = drawScope.drawContext
                val previousSize = drawContext.size
                // The canvas state and size are restored in finally, so the scale does not carry
                // into later drawing even if draw throws.
                drawContext.canvas.save()
                try {
                    // The scale pivots on the top-left corner, so with panX and panY at 2 every
                    // point moves twice as far from the origin.
                    drawContext.transform.scale(scaleX, scaleY, Offset.Zero)
                    root.draw(drawScope)
                } finally {
                    drawContext.canvas.restore()
                    drawContext.size = previousSize
                }
            }
        }
    }
}

/*
 * Compose draw node that runs onDraw once into drawResultHolder while observing its state reads.
 * It caches the result the block stores there and replays that result on every draw pass. M and o0
 * both drop the cache and request a redraw, so the next pass runs onDraw again.
 */
package drawing

import androidx.compose.ui.node.requireCoordinator
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.Modifier.Node
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.requireDensity
import androidx.compose.ui.node.requireLayoutDirection
import androidx.compose.ui.node.observeReads
import drawing.a_2
import drawing.c_2

class DrawingModifierNode(
    val drawResultHolder: c_2,
    var onDraw: (c_2) -> Any?
) : Node(), ObserverModifierNode, a_2, DrawModifierNode {

    var drawn = false

    init {
        // The holder is given this node before any draw runs.
        drawResultHolder.b = this
    }

    override fun C0() {
    }

    override fun d(scope: androidx.compose.ui.graphics.drawscope.ContentDrawScope) {
        val holder = drawResultHolder
        if (!drawn) {
            // Reset holder and set new results
            holder.e = null
            // Runs the draw block while its state reads are observed
            observeReads {
                onDraw(holder)
            }

            // If onDraw stored no result, check throws IllegalStateException and drawn stays
            // false, so the next pass runs onDraw again.
            check(holder.e != null) {
                "DrawResult not defined, did you forget to call onDraw?"
            }
            drawn = true
        }
        holder.e!!.b.invoke(scope)
    }

    override fun M() {
        invalidateDrawCache()
    }

    override fun o0() {
        invalidateDrawCache()
    }

    // Drops the cached result and requests a new draw pass
    fun invalidateDrawCache() {
        drawn = false
        drawResultHolder.e = null
        invalidateDraw()
    }

    override fun b(): androidx.compose.ui.unit.Density = requireDensity()

    override fun getLayoutDirection(): androidx.compose.ui.unit.LayoutDirection = requireLayoutDirection()

    override fun c(): Long = B4.b_2.P(requireCoordinator(androidx.compose.ui.node.Nodes.LayoutAware).f)
}

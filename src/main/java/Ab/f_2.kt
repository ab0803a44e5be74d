@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package Ab

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.node.NodeCoordinator

/**
 * A step without arguments, chosen by [kind]: 2 draws a node coordinator's draw modifiers on a
 * canvas (inside the parent layer, if any), under the snapshot observer that records what they read.
 */
class f_2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // The coordinator keeps this step private.
        NodeCoordinator::class.java
            .getDeclaredMethod("drawContainedDrawModifiers", Canvas::class.java, GraphicsLayer::class.java)
            .apply { isAccessible = true }
            .invoke(first as NodeCoordinator, second as Canvas, third as GraphicsLayer?)
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package a

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.requireLayoutNode

/**
 * Compiled-form helpers: `rememberSaveable` run with the caller's composer ([T]), an integer size
 * packed as a Compose `Size` ([e]), whether a drag-and-drop node's bounds hold a position in the
 * root ([f]) and a value kept within a range ([r]).
 */
object a_2 {
    /** [value] kept within [min] and [max]. */
    @JvmStatic
    fun r(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    /**
     * `rememberSaveable(*inputs, saver = saver, init = init)`; bit 1 of [default] (or a null
     * [saver]) takes the library's automatic saver.
     */
    @JvmStatic
    fun T(
        inputs: Array<out Any?>,
        saver: Saver<*, *>?,
        init: Function0<Any?>,
        composer: Composer,
        changed: Int,
        default: Int
    ): Any {
        // Compiled code hands the initializer over untyped; the value it makes is never null.
        @Suppress("UNCHECKED_CAST")
        val init = init as () -> Any
        val remember: @Composable () -> Any = {
            if (saver == null || default and 2 != 0) {
                rememberSaveable(*inputs, init = init)
            } else {
                @Suppress("UNCHECKED_CAST")
                rememberSaveable(*inputs, saver = saver as Saver<Any, out Any>, init = init)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return (remember as (Composer, Int) -> Any).invoke(composer, 0)
    }

    /** The packed value of the `Size` [width] x [height]. */
    @JvmStatic
    fun e(width: Int, height: Int): Long = Size(width.toFloat(), height.toFloat()).packedValue

    /** The packed value of the `Size` [width] x [height]. */
    @JvmStatic
    fun e(width: Float, height: Float): Long = Size(width, height).packedValue

    /** Whether [position], in root coordinates, lies inside the placed bounds of [node]. */
    @JvmStatic
    fun f(node: DragAndDropModifierNode, position: Offset): Boolean {
        if (!node.node.isAttached) return false
        val coordinates = node.requireLayoutNode().coordinates
        if (!coordinates.isAttached) return false
        val topLeft = coordinates.positionInRoot()
        val size = coordinates.size
        return position.x >= topLeft.x && position.x <= topLeft.x + size.width &&
            position.y >= topLeft.y && position.y <= topLeft.y + size.height
    }
}

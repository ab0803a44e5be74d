package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier

/** Graphics modifiers as the compiled code names them: `graphicsLayer(block)` ([a]). */
object a_2 {
    /** `modifier.graphicsLayer(block)`. */
    @JvmStatic
    fun a(modifier: Modifier, block: Function1<*, *>): Modifier {
        @Suppress("UNCHECKED_CAST")
        return modifier.graphicsLayer(block as GraphicsLayerScope.() -> Unit)
    }
}

package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

/** Layout modifiers as the compiled code names them: `layoutId` ([c]) and `onSizeChanged` ([e]). */
object a_2 {
    /** `modifier.layoutId(id)`. */
    @JvmStatic
    fun c(modifier: Modifier, id: Any): Modifier = modifier.layoutId(id)

    /** `modifier.onSizeChanged(block)`. */
    @JvmStatic
    fun e(modifier: Modifier, block: Function1<*, *>): Modifier {
        @Suppress("UNCHECKED_CAST")
        return modifier.onSizeChanged(block as (IntSize) -> Unit)
    }
}

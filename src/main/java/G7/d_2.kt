@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package G7

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWrapper

/**
 * Side effect of a composed dialog: after each composition that changed them, hands the current
 * dismiss callback, properties and layout direction to the dialog [holder]. [kind] 8 is the only
 * effect of this shape.
 */
class d_2(
    private val holder: Any?,
    private val onDismissRequest: Any?,
    private val properties: Any?,
    private val layoutDirection: Any?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (holder as DialogWrapper).updateParameters(
            onDismissRequest as () -> Unit,
            properties as DialogProperties,
            layoutDirection as LayoutDirection
        )
    }
}

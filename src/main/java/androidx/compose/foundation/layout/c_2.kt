package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The size modifiers of foundation's layout package as the compiled code names them: the
 * whole-width fill ([a]) and a fixed height in dp ([c]).
 */
object c_2 {
    /** `Modifier.fillMaxWidth()`. */
    @JvmField
    val a: Modifier = Modifier.fillMaxWidth()

    /** `modifier.height(height.dp)`. */
    @JvmStatic
    fun c(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /** `modifier.size(size.dp)`, as the navigation bar's icons are sized. */
    @JvmStatic
    fun i(modifier: Modifier, size: Int): Modifier = modifier.size(size.dp)
}

package v8

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/** Compiled-form helpers: an `IntOffset` packed from its coordinates ([a]) and `Modifier.alpha` ([d]). */
object a_2 {
    /** The packed value of `IntOffset(x, y)`: x in the high 32 bits, y in the low 32. */
    @JvmStatic
    fun a(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)

    /** `modifier.alpha(alpha)`. */
    @JvmStatic
    fun d(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
}

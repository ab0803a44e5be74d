package v8

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Compiled-form helpers: an `IntOffset` packed from its coordinates ([a]), `Modifier.alpha` ([d])
 * and `colorResource` in its packed form ([s]).
 */
object a_2 {
    /** The packed value of the color resource [id], read with the caller's composer. */
    @JvmStatic
    fun s(composer: androidx.compose.runtime.Composer, id: Int): Long {
        val read: @androidx.compose.runtime.Composable () -> androidx.compose.ui.graphics.Color =
            { androidx.compose.ui.res.colorResource(id) }
        @Suppress("UNCHECKED_CAST")
        return (read as (androidx.compose.runtime.Composer, Int) -> androidx.compose.ui.graphics.Color)
            .invoke(composer, 0).value.toLong()
    }

    /** The packed value of `IntOffset(x, y)`: x in the high 32 bits, y in the low 32. */
    @JvmStatic
    fun a(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)

    /** `modifier.alpha(alpha)`. */
    @JvmStatic
    fun d(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
}

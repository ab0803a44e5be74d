package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Padding modifiers as the compiled code names them: `padding(paddingValues)` ([f]). */
object b_2 {
    /** `modifier.padding(paddingValues)`. */
    @JvmStatic
    fun f(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    /** `modifier.padding(all.dp)`. */
    @JvmStatic
    fun g(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /** `modifier.padding(start, top, end, bottom)` in dp. */
    @JvmStatic
    fun j(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /**
     * `modifier.padding(start, top, end, bottom)` in dp; each bit of [default] set (bit 0 start
     * to bit 3 bottom) leaves that side at its default, 0.
     */
    @JvmStatic
    fun k(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, default: Int): Modifier {
        fun side(value: Number, bit: Int) = if ((default and (1 shl bit)) != 0) 0.dp else value.toFloat().dp
        return modifier.padding(side(start, 0), side(top, 1), side(end, 2), side(bottom, 3))
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package l0

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * A stroke of [width]; the bits of [defaults] take the default miter (2), cap (4) and join (8)
 * instead of the given ones, and no path effect.
 */
fun h_2(width: Float, miter: Float, cap: Int, join: Int, defaults: Int): Stroke = Stroke(
    width = width,
    miter = if (defaults and 2 != 0) Stroke.DefaultMiter else miter,
    cap = if (defaults and 4 != 0) Stroke.DefaultCap else StrokeCap(cap),
    join = if (defaults and 8 != 0) Stroke.DefaultJoin else StrokeJoin(join),
)

package H

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize

/**
 * `CornerBasedShape.copy` as the compiled shape code calls it: [shape] with new top-start,
 * bottom-end and bottom-start corners; bit 0 of [default] keeps the shape's own top start, and
 * its top end is always kept.
 */
object e_2 {
    @JvmStatic
    fun b(
        shape: CornerBasedShape,
        topStart: CornerSize?,
        bottomEnd: CornerSize,
        bottomStart: CornerSize,
        default: Int
    ): CornerBasedShape = shape.copy(
        topStart = if ((default and 1) != 0 || topStart == null) shape.topStart else topStart,
        bottomEnd = bottomEnd,
        bottomStart = bottomStart
    )
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package K0

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

/**
 * Draws the content and then the cached border bitmap ([bitmap]'s element) over it, placed at
 * the path's [bounds] and cut to the packed [size], tinted by [colorFilter] when set.
 */
class q_2(
    private val bounds: Rect,
    private val bitmap: Ref.ObjectRef<*>,
    private val size: Long,
    private val colorFilter: ColorFilter?,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        scope.translate(bounds.left, bounds.top) {
            drawImage(bitmap.element as ImageBitmap, srcSize = IntSize(size), colorFilter = colorFilter)
        }
    }
}

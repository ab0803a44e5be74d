package v8

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draws the content and then fills a path with [brush] over it: for kind 9 the path of the
 * generic outline [shape], for kind 10 the border path [shape] itself.
 */
class c_2(private val kind: Int, private val shape: Any, private val brush: Brush) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        val path = if (kind == 9) (shape as Outline.Generic).path else shape as Path
        scope.drawPath(path, brush)
    }
}

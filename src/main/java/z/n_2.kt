package z

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** The cached drawing that draws the content and nothing else ([e]), as for an empty border. */
object n_2 {
    @JvmField
    val e: (ContentDrawScope) -> Unit = { scope -> scope.drawContent() }
}

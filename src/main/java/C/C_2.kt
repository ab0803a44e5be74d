@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS")

package C

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.ParagraphInfo

/**
 * Per-paragraph step of a multi-paragraph range path ([kind] 2): adds the paragraph's path for the
 * text range [start] until [end], moved into the whole text's coordinates, to [path].
 */
class C_2(
    private val path: Path,
    private val start: Int,
    private val end: Int,
    private val kind: Int
) : (ParagraphInfo) -> Unit {
    override fun invoke(info: ParagraphInfo) {
        with(info) {
            path.addPath(paragraph.getPathForRange(start.toLocalIndex(), end.toLocalIndex()).toGlobal())
        }
    }
}

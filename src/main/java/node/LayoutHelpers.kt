@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package node

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.node.ComposeUiNode

/** The steps every compiled `Layout` call repeats around its children (see `B0.b_2`). */
object LayoutHelpers {
    /** Runs the node's materialized modifier [content] and opens the group [key] of its children. */
    @JvmStatic
    fun emitContent(changed: Int, content: Any, updater: SkippableUpdater<ComposeUiNode>, composer: Composer, key: Int) =
        B0.b_2.t(changed, content, updater, composer, key)

    /** Closes the four groups after the children; a flag set marks the node itself. */
    @JvmStatic
    fun endNode(composer: Composer, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) =
        B0.b_2.u(composer, first, second, third, fourth)
}

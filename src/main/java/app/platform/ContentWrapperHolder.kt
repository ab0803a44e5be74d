@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.platform

import androidx.compose.ui.platform.AndroidComposeView

/**
 * The accessibility side of a compose host [view]: after a layout it checks the semantics tree for
 * changes ([checkForSemanticsChanges], which [onCheck] carries out); [semanticsCheckScheduled]
 * keeps a second check from being posted while one waits.
 */
internal class ContentWrapperHolder(
    @JvmField val view: AndroidComposeView,
    private val onCheck: () -> Unit,
) {
    @JvmField var semanticsCheckScheduled: Boolean = false

    fun checkForSemanticsChanges() = onCheck()
}

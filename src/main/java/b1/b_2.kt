package b1

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.popup

/** Semantics blocks of the popup code: marking a node as a popup ([m]) or as a dialog ([e]). */
object b_2 {
    @JvmField
    val e: (SemanticsPropertyReceiver) -> Unit = { it.dialog() }

    @JvmField
    val m: (SemanticsPropertyReceiver) -> Unit = { it.popup() }
}

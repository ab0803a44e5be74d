package b1

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.popup

/** Semantics blocks of the popup code: marking a node as a popup ([m]). */
object b_2 {
    @JvmField
    val m: (SemanticsPropertyReceiver) -> Unit = { it.popup() }
}

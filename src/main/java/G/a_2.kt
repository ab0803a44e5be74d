package G

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selectableGroup

/** Semantics blocks of the compiled code: marking a container as a selectable group ([b]). */
object a_2 {
    @JvmField
    val b: (SemanticsPropertyReceiver) -> Unit = { it.selectableGroup() }
}

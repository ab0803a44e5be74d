@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package composeui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import composables.LabeledActions

/**
 * Recomposes one of the labelled action composables, chosen by [kind], with the flags it was
 * first composed with.
 */
class ComposeRecomposeLambda(
    val label: String,
    val action: () -> Unit,
    val changed: Int,
    val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The force argument is ignored. The stored flags are passed with bit 0 set, which makes a
     * check like (changed and 11) == 2 fail.
     */
    override fun invoke(composer: Composer, force: Int) {
        when (kind) {
            0 -> LabeledActions.hide(label, action, composer, updateChangedFlags(changed or 1))
            1 -> LabeledActions.labeledAction(label, action, composer, updateChangedFlags(changed or 1))
            else -> LabeledActions.show(label, action, composer, updateChangedFlags(changed or 1))
        }
    }
}

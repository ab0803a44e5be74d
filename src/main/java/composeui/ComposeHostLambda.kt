/*
 * Acts as composable content that draws LabeledActions.show or LabeledActions.hide with the given
 * label and action. kind picks which one: 0 gives show, 1 gives hide, and any other value gives
 * show.
 */
package composeui

import androidx.compose.runtime.Composer
import composables.LabeledActions

/**
 * Composable content showing one of the labelled action composables, chosen by [kind].
 */
class ComposeHostLambda(
    val label: String,
    val action: () -> Unit,
    val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the changed bits masked with 11 equal 2 and the composer is skipping, the earlier
        // output is kept by jumping to the group end.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            when (kind) {
                0 -> LabeledActions.show(label, action, composer, 0)
                1 -> LabeledActions.hide(label, action, composer, 0)
                else -> LabeledActions.show(label, action, composer, 0)
            }
        }
    }
}

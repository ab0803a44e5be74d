package composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Labelled actions: a text button showing a label that runs its action when tapped. [show] is the
 * action that shows more (an arrow down after the label), [hide] the one that hides it again (an
 * arrow up), [labeledAction] the plain one. Each is in the compiled form its callers use: the
 * caller's composer runs it, and only the force bit of the caller's flags applies to the wrapping
 * lambda.
 */
object LabeledActions {
    @JvmStatic
    fun show(label: String, action: () -> Unit, composer: Composer, changed: Int) =
        runContent(composer, changed) { LabeledAction(label, action, Icons.Filled.KeyboardArrowDown) }

    @JvmStatic
    fun hide(label: String, action: () -> Unit, composer: Composer, changed: Int) =
        runContent(composer, changed) { LabeledAction(label, action, Icons.Filled.KeyboardArrowUp) }

    @JvmStatic
    fun labeledAction(label: String, action: () -> Unit, composer: Composer, changed: Int) =
        runContent(composer, changed) { LabeledAction(label, action, null) }

    private fun runContent(composer: Composer, changed: Int, content: @Composable () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}

/** [label] as a text button that runs [action], with [icon] after the label when there is one. */
@Composable
private fun LabeledAction(label: String, action: () -> Unit, icon: ImageVector?) {
    TextButton(onClick = action) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label)
            // The label already says what the action does, so the arrow is not read out.
            if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp))
        }
    }
}

package app.context

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Helpers that the app reaches under one name; here the labelled switch row of the settings
 * screens, as a compiled-form entry.
 */
object TicketWidgetUtils {

    /** Every row of [cursor] through [mapper], in order; the cursor is closed afterwards. */
    @JvmStatic
    fun <T> mapCursorRowsClosing(cursor: android.database.Cursor, mapper: (android.database.Cursor) -> T): List<T> =
        cursor.use {
            val rows = ArrayList<T>(it.count)
            while (it.moveToNext()) {
                rows.add(mapper(it))
            }
            rows
        }

    /**
     * A row with [label] and a switch at its end; a tap anywhere on the row toggles it and reports
     * the new state to [onCheckedChange]. The caller passes its Composer and flags; bit 2 of
     * `default` set means [enabled] takes its default (true).
     */
    @JvmStatic
    fun labeledSwitch(
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        enabled: Boolean,
        label: String,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        val isEnabled = if ((default and 4) != 0) true else enabled
        val content: @Composable () -> Unit = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(value = checked, enabled = isEnabled, role = Role.Switch, onValueChange = onCheckedChange)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(label, Modifier.weight(1f).padding(end = 16.dp), style = MaterialTheme.typography.bodyMedium)
                // The row takes the clicks, so the switch itself only shows the state.
                Switch(checked = checked, onCheckedChange = null, enabled = isEnabled)
            }
        }
        // The Compose compiler turns the lambda into a (Composer, Int) -> Unit; only the force
        // bit of the caller's flags applies to it.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}

package L2

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import app.dialog.InfoDialog
import app.ticket2.ValidatedTicket

// Members of the app's ticket and dialog classes under the names ViewExtensions' compiled-form
// code calls them by.

/** Whether the ticket is valid at [millis], in either of its windows. */
internal fun ValidatedTicket.P(millis: Long): Boolean = isValidAt(millis)

/** Binds the dialog to [ticket] as it stands at [useTime]. */
internal fun InfoDialog.r(ticket: ValidatedTicket, useTime: Long, context: Context) =
    updateArguments(ticket, useTime, context)

/** The node's modifier with its composed parts built; a missing modifier is the empty one. */
internal fun Composer.materialize(modifier: Modifier?): Modifier = materialize(modifier ?: Modifier)

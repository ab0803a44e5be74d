/*
 * Calls the info page screen again with the captured context, view model, back callback and flags.
 * Every kind runs the same call, and the incoming changed value i is ignored. The stored flags are
 * passed through updateChangedFlags with their lowest bit set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ticket.notification

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import infopage.InfoPageComposables
import app.ticket.notification.TicketViewModel as PurchaseClickListener

class InfoPageScreenLambda(
    val context: Context,
    val viewModel: PurchaseClickListener,
    val onBack: Function1<*, *>,
    val flags: Int,
    val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        when (kind) {
            0 -> InfoPageComposables.infoPageScreen(context, viewModel, onBack, composer, updateChangedFlags(flags or 1))
            1 -> InfoPageComposables.infoPageScreen(context, viewModel, onBack, composer, updateChangedFlags(flags or 1))
            else -> InfoPageComposables.infoPageScreen(context, viewModel, onBack, composer, updateChangedFlags(flags or 1))
        }
    }
}

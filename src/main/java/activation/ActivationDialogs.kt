package activation

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialog.DialogText
import app.dialog.TextDialog
import app.ticket2.TicketWrapper
import app.ticket2.ValidatedTicket
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ViewTicketIntents
import util.formatDuration

/**
 * The dialog that offers to activate a ticket that is valid now but not yet in use: its positive
 * button opens the ticket (whose showing starts its use), the other one leaves it unused. The
 * ticket travels in the dialog's return package, so the dialog works again after recreation.
 */
class ActivationDialog : TextDialog() {
    override fun onPositive(dialog: DialogInterface) {
        val context = context ?: return
        val ticket = returnPackage as? Bundle ?: return
        startActivity(ViewTicketIntents.createIntent(context, TicketWrapper(ticket), true))
    }
}

/** The activation dialog [fragmentManager] shows, if any (dialogs are shown under their class name). */
fun findActivationDialog(fragmentManager: FragmentManager): ActivationDialog? =
    fragmentManager.findFragmentByTag(ActivationDialog::class.java.name) as? ActivationDialog

/**
 * The activation dialog for [ticket]: its name, and how long it stays valid from [now].
 */
fun createActivationDialog(ticket: ValidatedTicket, now: Long, context: Context): ActivationDialog {
    val remaining = (ticket.validToMillis - now).formatDuration(context, wordy = true, shortCut = true)
    val text = DialogText(
        ticket.data.name,
        context.getString(R.string.activation_dialog_message, remaining),
        context.getString(R.string.activation_dialog_activate),
        context.getString(R.string.cmn_close),
    )
    return ActivationDialog().apply {
        arguments = TextDialog.newArgs(text)
        setReturnPackage(ticket.toBundle())
    }
}

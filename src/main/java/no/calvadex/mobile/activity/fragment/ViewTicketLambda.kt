/*
 * Dispatches ViewTicketFragment's ticket callbacks by branch, and each one casts its argument to
 * ValidatedTicket and returns Unit. Most branches only schedule a TicketRedrawAction on the
 * fragment's content group, using a code tied to the branch. Branch 3 also opens the inspection
 * dialog, and branch 5 opens it only when no daily update is started. Any other branch redraws and
 * opens the dialog once when the host activity's intent carries the "did" flag.
 */
package no.calvadex.mobile.activity.fragment

import dailyupdate.DailyUpdateReason
import app.ticket.FetchReason
import kotlin.jvm.internal.Lambda
import app.ticket2.ValidatedTicket
import app.context.BiometricSupport
import app.context.FragmentStateChecker

// The branch selects which ticket callback this instance handles.
class ViewTicketLambda(
    val fragment: ViewTicketFragment,
    val branch: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * The cast throws ClassCastException for any other argument type. Branches 0 to 4 pass codes 1
     * to 5, while branch 6 passes 6 and the fallback passes 7.
     */
    override fun invoke(value: Any?): Any? {
        when (branch) {
            0 -> {
                val validatedTicket = value as ValidatedTicket
                val contentGrp = fragment.binding.contentGrp
                BiometricSupport.runOnView(contentGrp, TicketRedrawAction(fragment, validatedTicket, 1))
                return Unit
            }
            1 -> {
                val validatedTicket = value as ValidatedTicket
                val contentGrp = fragment.binding.contentGrp
                BiometricSupport.runOnView(contentGrp, TicketRedrawAction(fragment, validatedTicket, 2))
                return Unit
            }
            2 -> {
                val validatedTicket = value as ValidatedTicket
                val contentGrp = fragment.binding.contentGrp
                BiometricSupport.runOnView(contentGrp, TicketRedrawAction(fragment, validatedTicket, 3))
                return Unit
            }
            3 -> {
                val validatedTicket = value as ValidatedTicket
                val contentGrp = fragment.binding.contentGrp
                BiometricSupport.runOnView(contentGrp, TicketRedrawAction(fragment, validatedTicket, 4))
                // The dialog call follows the redraw scheduling for the same ticket.
                fragment.displayInspectionDialog(validatedTicket)
                return Unit
            }
            4 -> {
                val validatedTicket = value as ValidatedTicket
                val contentGrp = fragment.binding.contentGrp
                BiometricSupport.runOnView(contentGrp, TicketRedrawAction(fragment, validatedTicket, 5))
                return Unit
            }
            5 -> {
                val validatedTicket = value as ValidatedTicket
                val dailyUpdateReason = DailyUpdateReason.DISPLAY_INSPECTION_DIALOG
                val fetchReason = FetchReason.UPDATE_TICKET_ON_VIEW_CREATED
                // No redraw is scheduled here. The dialog is shown directly only when
                // doDailyUpdateIfNecessary returns false.
                if (!fragment.doDailyUpdateIfNecessary(validatedTicket, dailyUpdateReason, fetchReason)) {
                    fragment.displayInspectionDialog(validatedTicket)
                }
                return Unit
            }
            6 -> {
                val validatedTicket = value as ValidatedTicket
                val contentGrp = fragment.binding.contentGrp
                BiometricSupport.runOnView(contentGrp, TicketRedrawAction(fragment, validatedTicket, 6))
                return Unit
            }
        }
        // The fallback serves any branch outside 0 to 6.
        val validatedTicket = value as ValidatedTicket
        // When the fragment is inactive, neither the redraw nor the dialog happens.
        if (FragmentStateChecker.isActive(fragment)) {
            val contentGrp = fragment.binding.contentGrp
            BiometricSupport.runOnView(contentGrp, TicketRedrawAction(fragment, validatedTicket, 7))
            val activity = fragment.activity
            val intent = activity?.intent
            if (intent != null && intent.getBooleanExtra("did", false)) {
                val activity2 = fragment.activity
                val intent2 = activity2?.intent
                // Removing the extra from the activity's own intent means a later fallback call
                // finds no flag. For example, a first call shows the dialog and a second one on
                // the same intent only redraws.
                intent2?.removeExtra("did")
                fragment.displayInspectionDialog(validatedTicket)
            }
        }
        return Unit
    }
}

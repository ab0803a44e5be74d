/*
 * Works out which actions a ticket offers, as a list of purchase options added in a fixed order
 * from cancel through to repeat purchase. Most checks use the timestamp given at construction, so
 * within one call they all see the same moment. The start-now check is the exception: it compares
 * a start time with the current clock. Only the repeat-purchase check uses the context, settings
 * and trace id.
 */
package app.ticket

import android.content.Context
import app.context.isNotAfter
import app.datastore.AppComponents
import app.model.parcel.DateTimeUtils
import app.model.parcel.LimitMode
import app.model.parcel.SpecifiedDateTimesForPurchase
import app.validity.TicketValidity
import app.ticket2.TicketWrapper
import app.ticket.PurchaseOption as TicketOrder
import no.calvadex.mobile.restful.TraceId
import java.time.LocalDateTime

class TicketActionsLoader(
    private val ticket: TicketWrapper,
    private val timestampMillis: Long,
    private val settings: AppComponents,
    private val traceId: TraceId,
) {
    /**
     * Each check adds at most one option, so the list never holds duplicates and is empty when no
     * check passes.
     */
    operator fun invoke(context: Context): List<TicketOrder> =
        mutableListOf<TicketOrder>().apply {
            if (ticket.isPendingAt(timestampMillis)) {
                add(TicketOrder.CANCEL)
            }
            if (ticket.isDiscounted) {
                add(TicketOrder.SET_EXPIRATION_DATE)
            }
            if (ticket.needsLabel(timestampMillis)) {
                add(TicketOrder.CHANGE_START_DATE)
            }

            val ticketData = ticket.data
            // A carnet ticket can start now only if it is not activated, not expired, not
            // confirmed and still has an active carnet. Other tickets can start now only when they
            // need a label and their first valid start is close enough.
            val canActivateNow =
                if (ticketData.hasCarnet()) {
                    ticket.isActivated.not() && ticket.isExpired.not() && ticket.isConfirmedBy
                        .not() && ticketData.hasActiveCarnet()
                } else if (ticket.needsLabel(timestampMillis)) {
                    val template = ticket.productTemplate
                    val offer: SpecifiedDateTimesForPurchase = template.createOffer(ticket)
                    val validStart: LocalDateTime =
                        offer.findValidStart(LimitMode.AFTER, offer.earliestStart)
                    // For example, at 10:00 the threshold is 10:02. A first valid start at 10:02
                    // or earlier offers START_NOW; one at 10:05 does not.
                    val threshold: LocalDateTime = DateTimeUtils.now().plusMinutes(2L)
                    validStart.isNotAfter(threshold)
                } else {
                    false
                }

            if (canActivateNow) {
                add(TicketOrder.START_NOW)
            }
            if (ticket.isBuyable) {
                add(TicketOrder.CHANGE_ZONES)
            }
            // An additional ticket is offered only for a valid, non-buyable ticket whose template
            // supports additional tickets and whose price info does not already allow them.
            if (ticket.getStatusAt(timestampMillis) == TicketValidity.VALID && !ticket.priceInfo.isAdditionalAllowed && ticket.productTemplate.supportsAdditionalTicket && !ticket.isBuyable) {
                add(TicketOrder.ADDITIONAL_TICKET)
            }
            // Because of &&, the refresh check runs only for upgradeable tickets.
            if (ticket.isUpgradeable(timestampMillis) && TicketDefaults.defaultConfig.run {
                    PurchaseServiceUtils.shouldRefreshPurchase(
                        context,
                        ticket,
                        settings,
                        traceId
                    )
                }) {
                val ticketAction = ticket.action
                // A missing action does not block a repeat purchase; an action that is present
                // must be valid now.
                if (ticketAction == null || ticketAction.isValidNow) {
                    add(TicketOrder.REPEAT_PURCHASE)
                }
            }
        }
}

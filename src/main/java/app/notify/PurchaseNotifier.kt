package app.notify

import analytics.Analytics
import android.content.Context
import app.context.TicketWidgetUtils
import app.context.triggerWidgetUpdate
import app.route.PurchaseDetailsState
import no.calvadex.mobile.restful.TraceId

/** What follows a completed purchase: the purchase event and the refresh of the ticket widgets. */
object PurchaseNotifier {

    /**
     * Reports the purchase of [state] as an event (its product template, whether it was a pickup
     * code, and [timestamp], when the backend answered), and asks the ticket widgets to redraw so
     * they show the new ticket.
     */
    @JvmStatic
    fun notifyPurchaseAndUpdate(context: Context, traceId: TraceId, state: PurchaseDetailsState, timestamp: Long) {
        val details = state.purchaseDetails
        val template = details.productTemplate
        Analytics.logEvent(
            context,
            traceId,
            "purchase",
            mapOf(
                "product_template_name" to template?.getName(),
                "product_template_id" to template?.id,
                "pickup_code" to details.isPickupCode,
                "timestamp" to timestamp,
            ),
        )
        TicketWidgetUtils.triggerWidgetUpdate(context, traceId)
    }
}

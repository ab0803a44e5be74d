package app.analytics

import analytics.Analytics
import android.content.Context
import app.ticket2.TicketProduct
import no.calvadex.mobile.restful.TraceId

/** A tap or choice in the UI, logged under its (translated) [label]; see [Analytics.logEvent]. */
fun Context.logInteraction(label: String, traceId: TraceId) = Analytics.logEvent(this, label, traceId)

/**
 * A tap on a purchase sheet's buy button for [product] of the owner [ownerId]; [expanded] tells
 * whether the sheet was fully open.
 */
fun Context.logPurchaseButtonClicked(traceId: TraceId, product: TicketProduct, ownerId: Int, expanded: Boolean) =
    Analytics.logEvent(
        this,
        traceId,
        "purchase_button_clicked",
        mapOf(
            "product_name" to product.name,
            "product_id" to product.id,
            "owner_id" to ownerId,
            "expanded" to expanded,
        ),
    )

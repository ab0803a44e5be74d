package app.ticket

import app.ticket2.TicketDetails as Purchase
import app.ticket2.TicketWrapper
import app.products.name

/**
 * Each mapper turns one list item into a text label; the item is cast to the expected type, so
 * passing any other type throws ClassCastException.
 */
abstract class LabelMapper(
    private val labelMapping: (Any) -> String
) : (Any) -> String {
    companion object {
        val PURCHASE_SUMMARY = object : LabelMapper(
            { item ->
                val t = item as Purchase
                t.code + " " + t.sectionInfo.name
            }
        ) {}

        /**
         * Builds the same label as PURCHASE_SUMMARY.
         */
        val PURCHASE_SUMMARY_ALT = object : LabelMapper(
            { item ->
                val t = item as Purchase
                t.code + " " + t.sectionInfo.name
            }
        ) {}

        val TICKET_SUMMARY = object : LabelMapper(
            { item ->
                val t = item as TicketWrapper
                t.code + " " + t.productTemplate.name
            }
        ) {}

        /** The label of a purchase read from the database (see [PURCHASE_SUMMARY]). */
        val purchaseLabel: LabelMapper get() = PURCHASE_SUMMARY

        /** The label of a quick-purchase suggestion (see [PURCHASE_SUMMARY_ALT]). */
        val quickPurchaseLabel: LabelMapper get() = PURCHASE_SUMMARY_ALT

        /** The label of a ticket (see [TICKET_SUMMARY]). */
        val ticketLabel: LabelMapper get() = TICKET_SUMMARY
    }

    override fun invoke(p1: Any): String {
        return labelMapping(p1)
    }
}

package app.ticket

import app.ticket2.Purchase
import app.ticket2.TicketWrapper
import app.products.name

/**
 * Each mapper turns one list item into a text label; the item is cast to the expected type, so
 * passing any other type throws ClassCastException.
 */
sealed class LabelMapper(
    private val labelMapping: (Any) -> String
) : (Any) -> String {
    companion object {
        val PURCHASE_SUMMARY = object : LabelMapper(
            { item ->
                val t = item as Purchase
                t.details().id() + " " + t.productTemplate().name
            }
        ) {}

        /**
         * Builds the same label as PURCHASE_SUMMARY.
         */
        val PURCHASE_SUMMARY_ALT = object : LabelMapper(
            { item ->
                val t = item as Purchase
                t.details().id() + " " + t.productTemplate().name
            }
        ) {}

        val TICKET_SUMMARY = object : LabelMapper(
            { item ->
                val t = item as TicketWrapper
                t.code + " " + t.productTemplate.name
            }
        ) {}
    }

    override fun invoke(p1: Any): String {
        return labelMapping(p1)
    }
}

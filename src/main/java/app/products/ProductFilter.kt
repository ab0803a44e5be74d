package app.products

import app.model.parcel.DateTimeUtils
import app.ticket2.CacheEntry
import app.ticket2.TicketProduct

/**
 * The actions that answer [source], with the cache entries they were read under ([metadata]), so
 * a caller can tell when they are stale or in another language.
 */
class ProductFilter(
    val source: ActionQuery,
    val actions: List<TicketProduct>,
    val metadata: List<CacheEntry>) {

    /** Same as [actions]. */
    val products: List<TicketProduct>
        get() = actions

    /** Same as [actions]. */
    val items: List<TicketProduct>
        get() = actions

    fun filter(query: ActionQuery, other: List<Int>?) : ArrayList<TicketProduct> {
        val result2 = ArrayList<TicketProduct>()
        for (product in actions) {
            // A null field means no restriction; each non-null field must match the product
            // exactly or the product is dropped.
            if (query.type != null && product.level != query.type) continue
            if (query.count != null && product.productOwnerId != query.count) continue
            if (query.zoneTypes != null && !query.zoneTypes.contains(product.actionId)) continue
            if (query.includeSold != null && product.isActive != query.includeSold) continue
            if (query.includeReserved != null && product.isPrintable != query.includeReserved) continue
            if (query.includeExpired != null && product.isPurchasable != query.includeExpired) continue
            // products with action id 3 are always excluded
            if (product.actionId == 3) continue
            result2.add(product)
        }
        val result3 = ArrayList<TicketProduct>()
        for (product in result2) {
            // A null list keeps everything, but an empty list drops every product.
            if (other != null && !other.contains(product.actionId)) continue
            result3.add(product)
        }
        val result4 = ArrayList<TicketProduct>()
        for (product in result3) {
            // skip products that are more than a week outside their validity period
            val nowTime = DateTimeUtils.now()
            val startDate = product.validFrom
            // A product starting in 10 days is dropped; one starting in 5 days is kept.
            if (startDate != null && nowTime.isBefore(startDate.minusDays(7))) continue
            val endDate = product.validTo
            if (endDate != null && nowTime.isAfter(endDate.plusDays(7))) continue
            result4.add(product)
        }
        return result4
    }
}

/*
 * Holds the filters, sort order and row limit for a purchase lookup, and gives it value equality
 * so two queries with the same settings compare and hash alike. Several properties are aliases.
 * showHistory, onlyValid and validities read and write a backing field directly. onlyUnused and
 * usageStatuses translate to and from the PickupState entries in ruleFilters, so setting either
 * one replaces that whole array.
 */
package db.query

import app.pickup2.UsageStatus
import pickup.PickupState
import app.status.TicketStatus
import app.validity.TicketValidity

class PurchaseDbQuery {
    var productFilters: Array<TicketValidity?> = arrayOf()
    @JvmField var productGroups: Collection<String> = emptySet()
    /**
     * onlyUnused and usageStatuses also write this array, and each of those setters overwrites it
     * rather than merging with what is there.
     */
    var ruleFilters: Array<PickupState?> = arrayOf()
    var statusFilters: Array<TicketStatus?> = arrayOf()
    var ticketIds: Collection<String> = emptySet()
    @JvmField var state: PurchaseStatus? = null
    var onlyActive = false
    var sortOrder: PurchaseSortOrder = PurchaseSortOrder.NEWEST_PURCHASE_FIRST
    /**
     * Null means no limit was set; hashCode treats null and 0 alike, but equals still tells them
     * apart.
     */
    var limit: Int? = null
    var includeRefunded = false
    var includeHidden = false
    var validOnly = false

    /** The purchase list's history mode: every purchase, in the grouped order of [includeRefunded]. */
    var showHistory: Boolean
        get() = includeRefunded
        set(value) { includeRefunded = value }

    /** Same flag as [validOnly]. */
    var onlyValid: Boolean
        get() = validOnly
        set(value) { validOnly = value }

    /** Only pickup codes not yet collected: the [PickupState.VALID] selection in [ruleFilters]. */
    var onlyUnused: Boolean
        get() = PickupState.VALID in ruleFilters
        set(value) { ruleFilters = if (value) arrayOf(PickupState.VALID) else arrayOf() }

    /** The ticket validities to list, held in [productFilters]. */
    var validities: Array<TicketValidity?>
        get() = productFilters
        set(value) { productFilters = value }

    /** The pickup-code usage states to list, held as their selections in [ruleFilters]. */
    var usageStatuses: Array<UsageStatus>
        get() = UsageStatus.entries.filter { it.state in ruleFilters }.toTypedArray()
        set(value) { ruleFilters = value.map<UsageStatus, PickupState?> { it.state }.toTypedArray() }

    /**
     * Compares all twelve backing fields and none of the alias properties, because those only read
     * the same fields. Arrays use contentEquals because plain array equality compares references.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PurchaseDbQuery

        if (validOnly != other.validOnly) return false
        if (!productFilters.contentEquals(other.productFilters)) return false
        if (!ruleFilters.contentEquals(other.ruleFilters)) return false
        if (!statusFilters.contentEquals(other.statusFilters)) return false
        if (ticketIds != other.ticketIds) return false
        if (productGroups != other.productGroups) return false
        if (state != other.state) return false
        if (onlyActive != other.onlyActive) return false
        if (limit != other.limit) return false
        if (sortOrder != other.sortOrder) return false
        if (includeRefunded != other.includeRefunded) return false
        return includeHidden == other.includeHidden
    }

    /**
     * Mixes the same twelve fields as equals with the usual multiply-by-31 step, so equal queries
     * hash equally. Arrays go through contentHashCode for the same reason that equals uses
     * contentEquals.
     */
    override fun hashCode(): Int {
        var result = validOnly.hashCode()
        result = 31 * result + productFilters.contentHashCode()
        result = 31 * result + ruleFilters.contentHashCode()
        result = 31 * result + statusFilters.contentHashCode()
        result = 31 * result + ticketIds.hashCode()
        result = 31 * result + productGroups.hashCode()
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + onlyActive.hashCode()
        result = 31 * result + (limit ?: 0)
        result = 31 * result + sortOrder.hashCode()
        result = 31 * result + includeRefunded.hashCode()
        result = 31 * result + includeHidden.hashCode()
        return result
    }
}

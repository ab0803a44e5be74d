package app.products

import app.ticket2.ActionGroup

class ActionQuery(
    val type: ActionGroup? = null,
    val count: Int? = null,
    val zoneTypes: Collection<Int>? = null,
    val includeSold: Boolean? = null,
    val includeReserved: Boolean? = null,
    val includeExpired: Boolean? = null,
    /** The actions asked for by id (the ones the stored tickets name); null asks for all. */
    val actionIds: Collection<Int>? = null,
    /** The product owner whose actions are asked for; null for any. */
    val ownerId: Int? = null) {

    /** A query for the actions of one [group], as the purchase sheets name it. */
    constructor(group: ActionGroup, includeReserved: Boolean? = null, includeExpired: Boolean? = null) :
        this(type = group, includeReserved = includeReserved, includeExpired = includeExpired)

    /**
     * The third-party launcher's queries: the actions of one product owner ([categoryId], the
     * value the positional form passes second and the filter matches against the product owner).
     */
    constructor(categoryId: Int) : this(count = categoryId)

    /** The positional form of the first six filters, as the Java loaders pass them. */
    constructor(
        type: ActionGroup?,
        count: Int?,
        zoneTypes: Collection<Int>?,
        includeSold: Boolean?,
        includeReserved: Boolean?,
        includeExpired: Boolean?
    ) : this(type, count, zoneTypes, includeSold, includeReserved, includeExpired, null, null)

    /**
     * The third-party launcher's groups: the actions of [filterTypes], with [visibleOnly] the
     * filter the ticket sheet shows its groups by ([includeReserved]).
     */
    constructor(filterTypes: ActionGroup, visibleOnly: Boolean) :
        this(type = filterTypes, includeReserved = visibleOnly)

    /**
     * Equal when every filter field matches, nulls included; two queries with all fields null are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other?.javaClass != ActionQuery::class.java -> false
            type != (other as ActionQuery).type -> false
            count != other.count -> false
            zoneTypes != other.zoneTypes -> false
            includeSold != other.includeSold -> false
            includeReserved != other.includeReserved -> false
            includeExpired != other.includeExpired -> false
            actionIds != other.actionIds -> false
            ownerId != other.ownerId -> false
            else -> true
        }
    }

    /**
     * Mixes fields in the same order as equals with the usual multiplier 31, so equal queries hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (count ?: 0)
        result = 31 * result + (zoneTypes?.hashCode() ?: 0)
        result = 31 * result + (includeSold?.hashCode() ?: 0)
        result = 31 * result + (includeReserved?.hashCode() ?: 0)
        result = 31 * result + (includeExpired?.hashCode() ?: 0)
        result = 31 * result + (actionIds?.hashCode() ?: 0)
        result = 31 * result + (ownerId ?: 0)
        return result
    }
}

package app.transit.paging

import app.cache.CacheReference
import app.cache.CacheType
import app.cache.RefreshMode

/**
 * A request to the cache loader: which cached data (type and owner, as a [CacheReference]) and
 * how fresh it must be ([mode]); a stored entry answers it when [app.ticket2.CacheEntry.matchesRequest]
 * says so.
 */
class PriceInfo(
    @JvmField val reference: CacheReference,
    @JvmField val mode: RefreshMode
) {
    /** For data of [type] belonging to product owner [ownerId] (0 where the type has no owner). */
    constructor(type: CacheType, mode: RefreshMode, ownerId: Int) : this(CacheReference(type, ownerId), mode)

    /** Requests are the same when they ask for the same data in the same mode. */
    override fun equals(other: Any?): Boolean =
        other is PriceInfo && reference == other.reference && mode == other.mode

    override fun hashCode(): Int = 31 * reference.hashCode() + mode.hashCode()

    override fun toString(): String = "$reference ($mode)"
}

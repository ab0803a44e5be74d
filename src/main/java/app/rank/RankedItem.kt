package app.rank

/**
 * An item sorted by its [rank], lowest first.
 */
class RankedItem(@JvmField val rank: Int)

package app.sort

/**
 * A row sorted by its [order], lowest first.
 */
class SortedRow(@JvmField val order: Int)

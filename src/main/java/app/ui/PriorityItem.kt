package app.ui

/**
 * An item sorted by its [priority], lowest first.
 */
class PriorityItem(@JvmField val priority: Int)

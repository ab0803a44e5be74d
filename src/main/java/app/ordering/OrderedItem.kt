package app.ordering

/**
 * An item that may carry a place in an order ([order]); without one its place is undecided.
 */
class OrderedItem(@JvmField val order: Int?)

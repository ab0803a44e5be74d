package app.weight

/**
 * An item sorted by its [weight], lightest first.
 */
class WeightedItem(@JvmField val weight: Int)

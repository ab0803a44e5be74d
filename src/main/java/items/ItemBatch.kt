package items

/** A batch of items that a filter may thin out in place. */
class ItemBatch(@JvmField val items: MutableList<Any?>)

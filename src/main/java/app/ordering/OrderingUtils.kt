package app.ordering

/** Comparison of [OrderedItem]s. */
object OrderingUtils {
    /**
     * Lower [OrderedItem.order] first; null when either item has no order, so no order can be
     * decided between them.
     */
    @JvmStatic
    fun compareOrder(a: OrderedItem, b: OrderedItem): Int? {
        val first = a.order ?: return null
        val second = b.order ?: return null
        return first.compareTo(second)
    }
}

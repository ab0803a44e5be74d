package collections

/** Size hints for sizing new collections from an iterable. */
object CollectionsSizes {
    /** The size of [items] when it is a Collection, else 10 as a starting capacity. */
    fun sizeOrDefault(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10

    /** Starting capacity for a list built from [items]: its size, or 10 when it is no Collection. */
    @JvmStatic
    fun capacityFor(items: Iterable<*>): Int = sizeOrDefault(items)

    /** Same as [capacityFor]. */
    @JvmStatic
    fun sizeOf(items: Iterable<*>): Int = sizeOrDefault(items)
}

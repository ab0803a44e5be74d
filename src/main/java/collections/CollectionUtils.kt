package collections

/**
 * Collection helpers in plain-function form, for call sites that pass the receiver as the first
 * argument; each one does what the standard library function of the same purpose does.
 */
object CollectionUtils {
    @JvmStatic
    fun <T> sortedWith(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)

    /** A new list with the elements of [first] followed by those of [second]. */
    fun <T> concat(first: Collection<T>, second: Iterable<T>): List<T> = first + second

    /** A new list with the elements of [first] followed by those of [second]. */
    fun <T> merge(first: Collection<T>, second: Iterable<T>): List<T> = first + second

    fun <T> firstItem(items: List<T>): T? = items.firstOrNull()

    fun <T> take(items: Iterable<T>, count: Int): List<T> = items.take(count)

    fun toChoiceList(values: Collection<Int>): IntArray = values.toIntArray()

    /**
     * Joins [items] with [separator]. A null [prefix] or [postfix] means none; [defaults] is the
     * caller's mask of arguments left at their defaults (bit 1 prefix, bit 2 postfix), so those
     * are empty whatever was passed.
     */
    @JvmStatic
    fun <T> joinToString(
        items: Iterable<T>,
        separator: CharSequence,
        prefix: CharSequence?,
        postfix: CharSequence?,
        transform: ((T) -> CharSequence)?,
        defaults: Int,
    ): String {
        val start = if (defaults and 2 != 0) "" else prefix ?: ""
        val end = if (defaults and 4 != 0) "" else postfix ?: ""
        return items.joinToString(separator, start, end, transform = transform)
    }

    /** The first element of [items], or null when there is none. */
    @JvmStatic
    fun <T> firstOrNull(items: Iterable<T>): T? = items.firstOrNull()

    /** A new ArrayList with the elements of [items], in order. */
    @JvmStatic
    fun <T> toArrayList(items: Iterable<T>): ArrayList<T> = ArrayList(items.toList())

    /** The first [count] elements of [items] (all of them when there are fewer). */
    @JvmStatic
    fun <T> takeFirst(items: Iterable<T>, count: Int): List<T> = items.take(count)

    /** [items] seen as an Iterable; the list itself, not a copy. */
    @JvmStatic
    fun <T> asIterable(items: List<T>): Iterable<T> = items
}

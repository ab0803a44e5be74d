/*
 * Wraps an enum's entries array as a read-only list, answering membership and index lookups from
 * each constant's ordinal in constant time instead of scanning the array.
 */
package enums

import java.io.Serializable
import kotlin.enums.EnumEntries

class EnumEntriesList<E : Enum<E>> (
    val entries: Array<E>
) : AbstractList<E>(), EnumEntries<E>, Serializable {
    /**
     * These lookups assume entries is in ordinal order. A constant whose ordinal slot holds
     * something else, or lies past the end, reports as absent.
     */
    override fun contains(element: E): Boolean {
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) == element
    }

    override val size: Int get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        if (entries.getOrNull(ordinal) !== element) return -1
        return ordinal
    }

    /**
     * This returns the same ordinal that indexOf does.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)
}

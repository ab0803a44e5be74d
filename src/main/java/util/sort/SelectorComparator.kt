/*
 * Compares by each selector in turn, with nulls first; the first nonzero result decides, otherwise
 * 0.
 */
package util.sort

internal class SelectorComparator(private val selectors: Array<out (Any?) -> Comparable<*>?>) : Comparator<Any?> {

	override fun compare(o1: Any?, o2: Any?): Int {
		return selectors.asSequence()
			.map { compareValues(it.invoke(o1), it.invoke(o2)) }
			.firstOrNull { it != 0 } ?: 0
	}
}

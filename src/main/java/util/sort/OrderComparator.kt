/*
 * Compares Comparable values in natural or reversed order and exposes one shared instance for each
 * order.
 */
package util.sort

internal class OrderComparator(private val order: Int) : Comparator<Comparable<Any>> {

	override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
		// Any order other than ORDER_NATURAL compares b to a.
		return when (order) {
			ORDER_NATURAL -> a.compareTo(b)
			else -> b.compareTo(a)
		}
	}

	/**
	 * Returns the opposite shared instance instead of wrapping this one, so reversing twice gives
	 * back the same object.
	 */
	override fun reversed(): Comparator<Comparable<Any>> {
		return when (order) {
			ORDER_NATURAL -> REVERSE_ORDER
			else -> NATURAL_ORDER
		}
	}

	companion object {
		@JvmStatic
		val NATURAL_ORDER: Comparator<Comparable<Any>> = OrderComparator(ORDER_NATURAL)

		@JvmStatic
		val REVERSE_ORDER: Comparator<Comparable<Any>> = OrderComparator(ORDER_REVERSED)
	}
}

private const val ORDER_NATURAL = 0
private const val ORDER_REVERSED = 1

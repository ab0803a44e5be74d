package app.transit.graphql

/**
 * Trip result; tripPatterns may hold null entries.
 */
internal data class Trip2(
	internal val tripPatterns: List<Any?>
) {
	override fun toString() = "Trip(tripPatterns=$tripPatterns)"
}

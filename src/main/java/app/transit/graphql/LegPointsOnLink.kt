package app.transit.graphql

/**
 * Encoded leg geometry; toString prints the GraphQL type name PointsOnLink.
 */
internal data class LegPointsOnLink(
	internal val points: String?
) {
	override fun toString() = "PointsOnLink(points=$points)"
}

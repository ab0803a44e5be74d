/*
 * Wraps a leg's nullable points string; toString labels the value PointsOnLink.
 */
package app.transit.graphql

data class LegPointsOnLink(
	internal val points: String?
) {
	override fun toString() = "PointsOnLink(points=$points)"
}

/*
 * Holds the points string of a pointsOnLink selection, which may be null.
 */
package app.transit.graphql

data class PointsOnLink(
	internal val points: String?
)

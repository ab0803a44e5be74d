/*
 * Holds a trip pattern's expected times, optional duration and legs, where each leg carries its
 * aimed times, mode, distance and optional link points.
 */
package no.calvadex.mobile.reise.graphql

import app.transit.graphql.PointsOnLink
import no.calvadex.mobile.reise.graphql.type.Mode

class SingleModeTripQuery {
    data class TripPattern(
        val expectedStartTime: Any,
        val expectedEndTime: Any,
        val duration: Any?,
        val legs: List<Leg>
    )

    data class Leg(
        val aimedStartTime: Any,
        val aimedEndTime: Any,
        val mode: Mode,
        val distance: Double,
        val pointsOnLink: PointsOnLink?
    )
}

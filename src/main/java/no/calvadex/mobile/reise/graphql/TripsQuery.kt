/*
 * Holds the result types for trip search: a TripPattern with expected start and end times, an
 * optional duration and its legs. Each Leg keeps aimed and expected times, its mode and optional
 * submode, a realtime flag and its distance. It also keeps the service journey, the link points,
 * the estimated calls at both ends and in between, and its situations.
 */
package no.calvadex.mobile.reise.graphql

import app.transit.graphql.Situation3
import app.transit.graphql.IntermediateEstimatedCall
import app.transit.graphql.FromEstimatedCall
import app.transit.graphql.LegPointsOnLink
import app.transit.graphql.ServiceJourney2
import app.transit.graphql.ToEstimatedCall
import no.calvadex.mobile.reise.graphql.type.Mode
import no.calvadex.mobile.reise.graphql.type.TransportSubmode

/**
 * A GraphQL query for retrieving trips.
 */
class TripsQuery {
    data class TripPattern(
        val expectedStartTime: Any,
        val expectedEndTime: Any,
        val duration: Any?,
        val legs: List<Leg>
    )

    data class Leg(
        val aimedStartTime: Any,
        val expectedStartTime: Any,
        val aimedEndTime: Any,
        val expectedEndTime: Any,
        val mode: Mode,
        val transportSubmode: TransportSubmode?,
        val realtime: Boolean,
        val distance: Double,
        val serviceJourney: ServiceJourney2?,
        val pointsOnLink: LegPointsOnLink?,
        val fromEstimatedCall: FromEstimatedCall?,
        val toEstimatedCall: ToEstimatedCall?,
        val intermediateEstimatedCalls: List<IntermediateEstimatedCall>,
        val situations: List<Situation3>
    )
}

package no.calvadex.mobile.reise.travel.valrafen

import app.transit.graphql.Trip
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.model.entur.TripPattern

/** Turns the journey planner's answers into the searches the journey screen shows. */
object JourneysRepository {

    /**
     * A copy of [search] carrying the first trip pattern of [trip] (null entries skipped), or
     * none when the planner found no trip.
     */
    fun trip2TravelSearch(search: TravelSearch, trip: Trip): TravelSearch =
        search.copy(tripPattern = trip.tripPatterns.firstOrNull { it != null }?.let { TripPattern(it) })
}

/*
 * Pairs an optional stop with its distance from the user location.
 */
package no.calvadex.mobile.reise.model.entur

data class StopPlaceAndDistanceFromUserLocation(
        val stopPlace: StopPlace? = null,
        val distanceToStopPlaceFromUserLocation: Long = 0
)

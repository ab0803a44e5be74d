/*
 * Gets the current location on the IO dispatcher and writes it into the search, replacing one
 * endpoint. It then republishes results for the given candidates. If no location is found, it
 * publishes a NoSuchElementException.
 */
package no.calvadex.mobile.reise.travel.results

import android.content.Context

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.restful.TraceId

import java.util.NoSuchElementException

class UpdateFromLocationCoroutine(
    private val search: TravelSearch,
    private val repository: TravelResultsViewModel,
    private val traceId: TraceId,
    private val wantDeparture: Boolean,
    private val wantArrival: Boolean,
    private val candidates: List<Travel>,
    private val context: Context
) {
    suspend operator fun invoke() {
        val lastLocation = withContext(Dispatchers.IO) {
            LastLocationCoroutine(context, repository)()
        }
        if (lastLocation != null) {
            val myLocation = MyLocation(LatLng(lastLocation.latitude, lastLocation.longitude))
            // Only fromPlace is checked. When fromPlace is not MyLocation, the location always
            // replaces toPlace, whatever toPlace holds.
            if (search.fromPlace is MyLocation) {
                search.fromPlace = myLocation
            } else {
                search.toPlace = myLocation
            }
            // The search has already been changed in place, so the published results use the new
            // coordinates.
            repository.publishResults(traceId, search, wantDeparture, wantArrival, candidates)
        } else {
            repository.publishError(NoSuchElementException(), search, traceId)
        }
    }
}

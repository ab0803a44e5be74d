/*
 * Builds the saved-places list with travel suggestions from a location, in two view updates. The
 * first update shows the places at once, reusing searches already on screen. The second runs a
 * fresh trip search for each eligible place, replacing the list and scheduling a refresh. Work
 * runs on the caller's dispatcher and switches to Main for each view update. presenter.lastLatLng
 * is written here and read by both passes.
 */
package no.calvadex.mobile.reise.travel.valrafen

import android.preference.PreferenceManager
import app.equality.AlwaysEqual
import app.wear.DefaultRegistry
import com.google.android.gms.maps.model.LatLng
import app.error.AppError
import ui.divider.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import myplace.adapter.MyPlaceItem
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.TravelSearch

/**
 * Load Journeys
 */

internal class LoadJourneys(
    private val presenter: ValraFenPresenter,
    private val location: LatLng?
) {

    /**
     * Any throwable from loading, searching or the view updates is caught below and shown through
     * ShowErrorResult.
     */
    suspend operator fun invoke() {
        try {
            // Defaults to true when the preference was never set; it is passed to mapToItems to
            // pick the ordering.
            val sortMyPlacesByDistance =
                PreferenceManager.getDefaultSharedPreferences(presenter.view.context)
                    .getBoolean("myPlacesSortingPref", true)


            val savedPlaces = presenter.loadSavedPlaces()
            // A failed location is as none: the places still show, each with the no-location
            // error below.
            (location ?: runCatching { presenter.lastKnownLocation() }.getOrNull()?.let { LatLng(it.latitude, it.longitude) })?.also {
                // Only a non-null location is written, so a value left by an earlier load stays in
                // place when this one finds none.
                presenter.lastLatLng = it
            }
            val myPlaceItems: List<MyPlaceItem> =
                presenter.mapToItems(savedPlaces, sortMyPlacesByDistance)
            // Items are matched to the current adapter rows by dbId, and the first match wins. For
            // example, a place with dbId 5 that already shows a search keeps that search instead
            // of flashing empty.
            val updatedItems: List<MyPlaceItem> =
                myPlaceItems.map { f ->
                    presenter.view.adapterItems.firstOrNull {
                        (it as? MyPlaceItem)?.myPlace?.dbId == f.myPlace.dbId
                    }.let { existingItem ->
                        // Reuse a search already shown for this place, else mark it when the user is there
                        (existingItem as? MyPlaceItem)?.travelSearch?.let { travelSearch ->
                            f.copy(travelSearch = travelSearch)
                        }
                            ?: if (presenter.lastLatLng != null &&
                                presenter.isNear(
                                    presenter.lastLatLng!!.let { LatLng(it.latitude, it.longitude) },
                                    f.myPlace.place?.latLng
                                )
                            ) {
                                f.copy(isHere = true)
                            } else f
                    }
                }
            // Passed as the prefix, so the first update shows the base adapter items, one
            // DefaultRegistry entry, then updatedItems.
            val otherItems: List<ListItem> = emptyList()
            withContext(Dispatchers.Main) {
                // myPlaceItems only decides whether the place section is shown at all; the rows
                // drawn are updatedItems.
                UpdateJourneyList(myPlaceItems, presenter, otherItems, updatedItems)()
            }
            // Second pass: starts from updatedItems, so reused searches and isHere flags carry
            // over unless a new search replaces them.
            val b: List<ListItem> = if (presenter.lastLatLng != null) {
                val myLocation = MyLocation(presenter.lastLatLng!!)
                when {
                    // With no places, no DefaultRegistry entry is added.
                    myPlaceItems.isEmpty() -> emptyList()
                    // Taken when at least one place has a location to route to; items without one
                    // pass through unchanged.
                    myPlaceItems.any { it.myPlace.place != null } ->
                        listOf<ListItem>(DefaultRegistry()) + updatedItems.map { item ->
                            if (item.myPlace.place != null && presenter.shouldSearchTrip(item)) {
                                val search = TravelSearch(
                                    myLocation,
                                    item.myPlace.place!!,
                                    true,
                                    null,
                                    presenter.travelSearchOption,
                                    presenter.travelSearchFilters,
                                    null
                                )
                                // When the user is already near the target, no search is run and
                                // the item is just marked as here.
                                if (presenter.isNear(search.fromPlace.latLng, search.toPlace.latLng)) {
                                    item.copy(isHere = true)
                                } else {
                                    // A null result, not an exception, means no trip was found.
                                    val tripPattern =
                                        presenter.findTripPattern(search, presenter.view.context)
                                    if (tripPattern != null) {
                                        // The stored search equals the one built above, with the
                                        // found trip pattern added.
                                        item.copy(
                                            travelSearch = TravelSearch(
                                                myLocation,
                                                item.myPlace.place!!,
                                                true,
                                                null,
                                                presenter.travelSearchOption,
                                                presenter.travelSearchFilters,
                                                null
                                            ).copy(tripPattern = tripPattern),
                                            isHere = false
                                        )
                                    } else {
                                        // A failed lookup keeps the place visible with an error
                                        // code in place of the trip.
                                        item.copy(isHere = false, error = AppError(0))
                                    }
                                }
                            } else item
                        }
                    else -> (listOf<ListItem>(DefaultRegistry()) + myPlaceItems)
                        .sortedWith(AlwaysEqual())
                }
            } else {
                // Without a known location every place gets an error instead of a trip
                if (myPlaceItems.isNotEmpty())
                    // The DefaultRegistry entry leads the section, as in the other branches that
                    // show places.
                    listOf<ListItem>(DefaultRegistry()) +
                        myPlaceItems.map { it.copy(error = AppError(323)) }
                else emptyList()
            }
            withContext(Dispatchers.Main) {
                // Replaces the first-pass list; ShowRefreshedList also stops the refresh
                // indicator.
                ShowRefreshedList(b, presenter)()
            }
            // A refresh is only scheduled when at least one shown item has a place that can be
            // searched again.
            if (b.any { (it as? MyPlaceItem)?.myPlace?.place != null }) presenter.scheduleRefresh(
                b
            )
        } catch (e: Throwable) {
            // View work must run on Main, so the error is shown there.
            withContext(Dispatchers.Main) {
                ShowErrorResult(presenter, e)()
            }
        }
    }
}

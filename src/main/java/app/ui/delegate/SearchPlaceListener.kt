package app.ui.delegate

import no.calvadex.mobile.reise.model.entur.Place

/** Hears a tap on a place in a list of places, such as the stops near a picked place. */
interface SearchPlaceListener {
    fun onSearchPlaceClicked(place: Place)
}

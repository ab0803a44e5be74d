package app.saved

import no.calvadex.mobile.reise.model.entur.MyPlace

/** A saved place's row; rows of the same place (by database id) are the same row. */
data class SavedPlaceItem(val place: MyPlace) : SavedItem

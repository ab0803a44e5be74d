package no.calvadex.mobile.reise.util.adapter

/**
 * The search screen's list of places; its callers name only the kind of place an item is.
 */
class PlaceAdapter {

    /** Where a listed place came from: the recently used places or the search's results. */
    enum class PlacesType {
        RECENT,
        SEARCH,
    }
}

package no.calvadex.mobile.activity.fragment

import android.os.Parcelable
import app.location.model.AbstractPickedLocation
import kotlinx.parcelize.Parcelize

/**
 * How the location picker filters its places: the kind of filter, and the location picked before
 * that the filter is taken from (null when there is none). It travels in the picker's intent.
 */
@Parcelize
data class FilterRequest(
    val filterType: FilterType,
    val picked: AbstractPickedLocation?,
) : Parcelable {
    /** The place the filter is taken from ([picked]), under the name the place search reads. */
    val zones: AbstractPickedLocation?
        get() = picked

    /**
     * Which end of the trip the picker looks for: with a location picked before (the route's
     * start, that destinations are filtered from) the arrival, otherwise the departure.
     */
    val searchEnd: FragmentMode
        get() = if (picked != null) FragmentMode.SEARCH_TO else FragmentMode.SEARCH_FROM
}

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
}

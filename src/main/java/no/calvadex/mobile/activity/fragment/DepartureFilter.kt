/*
 * Parcelable that pairs a departure filter type with the picked location it filters from.
 * Construction throws IllegalStateException for any filter other than NO_FILTER that has no
 * location. The parcel holds the enum's name first and then the location, so the reader must use
 * the same order.
 */
package no.calvadex.mobile.activity.fragment

import android.os.Parcel
import android.os.Parcelable

import app.location.model.AbstractPickedLocation
import parcel.CreatorDispatcher
import no.calvadex.mobile.activity.fragment.FilterType as DepartureFilterType

class DepartureFilter(
	@JvmField val filter: DepartureFilterType,
	@JvmField val fromLocation: AbstractPickedLocation?) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(filter.name)
		out.writeParcelable(fromLocation, flags)
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DepartureFilter> = CreatorDispatcher(29)
	}

	init {
		if (filter != DepartureFilterType.NO_FILTER && fromLocation == null) {
			throw IllegalStateException("Trying to filter by a null fromLocation")
		}
	}
}

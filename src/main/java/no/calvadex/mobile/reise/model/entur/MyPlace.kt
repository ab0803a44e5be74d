/*
 * Wraps an optional Place under a name the user gave it and a category. When no category is
 * passed, it is derived from that name. toPlace turns the pair into a MyPlacePlace that carries
 * the place's own fields together with the user's name and category.
 */
package no.calvadex.mobile.reise.model.entur

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.calvadex.mobile.reise.util.adapter.PlaceAdapter.PlacesType

@Parcelize
data class MyPlace @JvmOverloads constructor(
    val dbId: Long?,
    val myName: String,
    val place: Place?,
    val type: no.calvadex.mobile.reise.model.entur.Type = if (myName.equals("home", ignoreCase = true) || myName.equals("hjem", ignoreCase = true)) {
        /**
         * Names are matched ignoring case, so "Hjem" gives HOME, "Arbeid" gives WORK and any other
         * name gives POI.
         */
        no.calvadex.mobile.reise.model.entur.Type.HOME
    } else if (myName.equals("work", ignoreCase = true) || myName.equals("jobb", ignoreCase = true) || myName.equals("arbeid", ignoreCase = true)) {
        no.calvadex.mobile.reise.model.entur.Type.WORK
    } else {
        no.calvadex.mobile.reise.model.entur.Type.POI
    }
) : Parcelable {

    /** The name the user gave the place ([myName]), by which places are ordered. */
    val name: String
        get() = myName

    fun onClick(context: Context, placesType: PlacesType) {
        // Fails unless the place is a non-null StopPlace
        place as StopPlace
    }

    fun toPlace(): Place? {
        // Returns null when no place is wrapped, and otherwise copies the place's fields and adds
        // myName and the category.
        return place?.let {
            MyPlacePlace(
                it.id,
                it.name,
                myName,
                it.locality,
                it.county,
                it.latLng,
                it.icon,
                it.whiteIcon,
                it.type,
                type
            )
        }
    }

    enum class Type {
        HOME, WORK, POI
    }
}

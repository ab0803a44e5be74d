/*
 * Holds one place shown as a list row: its name, locality, icons and list type, built either field
 * by field or from a Place alone. Equality, hashing and text form are written out by hand over the
 * same set of fields, so two items with equal places, icons and type compare equal and hash alike.
 */
package app.place

import androidx.annotation.DrawableRes
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.util.adapter.PlaceAdapter.PlacesType
import ui.divider.ListItem
import app.search.items.ListItemWithId

class PlaceItem(
    val name: String,
    val locality: String,
    val place: Place,
    @DrawableRes val icon: Int,
    @DrawableRes val secondaryIcon: Int?,
    @DrawableRes val thirdIcon: Int?,
    val placesType: PlacesType?,
) : ListItemWithId {

    /**
     * Set to 0 for every instance with no way to change it, so it never tells two items apart in
     * equals or hashCode.
     */
    val distanceToStopPlaceFromUserLocation: Long = 0

    /**
     * Name, locality and main icon come from the place; the secondary and third icons are read
     * only when the place is a StopPlace, and are null for any other kind of place.
     */
    constructor(place: Place, placesType: PlacesType?) : this(
        place.name,
        place.locality,
        place,
        place.icon,
        if (place is StopPlace) place.secondaryIcon else null,
        if (place is StopPlace) place.thirdIcon else null,
        placesType,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaceItem) return false

        if (name != other.name) return false
        if (locality != other.locality) return false
        if (distanceToStopPlaceFromUserLocation != other.distanceToStopPlaceFromUserLocation) return false
        // Relies on Place's own equals, so two items built from separate but equal Place objects
        // still match.
        if (place != other.place) return false
        if (icon != other.icon) return false
        if (secondaryIcon != other.secondaryIcon) return false
        if (thirdIcon != other.thirdIcon) return false
        if (placesType != other.placesType) return false

        return true
    }

    /**
     * Folds each field into the running value by multiplying by 31 and adding, for example 31 *
     * nameHash + localityHash after two steps. Null icons and a null type add 0.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + locality.hashCode()
        result = 31 * result + distanceToStopPlaceFromUserLocation.hashCode()
        result = 31 * result + place.hashCode()
        result = 31 * result + icon
        result = 31 * result + (secondaryIcon ?: 0)
        result = 31 * result + (thirdIcon ?: 0)
        result = 31 * result + (placesType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlaceItem(name=$name," +
            " locality=$locality," +
            " distanceToStopPlaceFromUserLocation=$distanceToStopPlaceFromUserLocation," +
            " place=$place," +
            " icon=$icon," +
            " secondaryIcon=$secondaryIcon," +
            " thirdIcon=$thirdIcon," +
            " placesType=$placesType" +
            ")"
    }
}

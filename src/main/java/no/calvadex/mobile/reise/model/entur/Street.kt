/*
 * Models a street address as a Place with a pedestrian icon, the fixed type name "Street" and no
 * action on click. Its popup menu reuses the base Place menu but hides the location-settings
 * entry. It is flattened to a Parcel as six values in a fixed order, and its CREATOR reads them
 * back in the same order.
 */
package no.calvadex.mobile.reise.model.entur

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.R
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

open class Street(
        override val id: String,
        override val name: String,
        override val locality: String,
        override val county: String,
        open val street: String,
        override val latLng: LatLng) : Place() {

    @Transient
    override val type = PlaceType.STREET

    override val icon: Int
        get() = R.drawable.ic_transportation_pedestrian

    override val whiteIcon: Int
        get() = R.drawable.ic_transportation_pedestrian_white

    override fun getTypeName(context: Context): String {
        return "Street"
    }

    /**
     * Left empty, so tapping a street records nothing, unlike StopPlace.onClick.
     */
    override fun onClick(activity: Activity, db: AppDatabase) {}

    /**
     * Takes the menu built by Place and only hides the to_location_settings item. That item must
     * exist in the base menu, because a null from findItem would make the property access throw.
     */
    override fun getPopMenu(context: Context, view: View, traceId: TraceId): PopupMenu {
        val popMenu = super.getPopMenu(context, view, traceId)
        val menu: Menu = popMenu.menu

        menu.findItem(R.id.to_location_settings).isVisible = false

        return popMenu
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The street value is written between county and latLng. createFromParcel reads in exactly
     * this order, so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(locality)
        out.writeString(county)
        out.writeString(street)
        out.writeParcelable(latLng, flags)
    }

    companion object CREATOR : Parcelable.Creator<Street> {
        /**
         * Reads the six values in write order and builds a plain Street; every string is asserted
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel) = Street(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                locality = parcel.readString()!!,
                county = parcel.readString()!!,
                street = parcel.readString()!!,
                latLng = parcel.readParcelable(Street::class.java.classLoader)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Street?>(size)
    }
}

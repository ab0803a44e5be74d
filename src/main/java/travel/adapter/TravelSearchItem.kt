/*
 * A previous travel, made of a from place and a to place, shown as a list row and passed around as
 * a Parcelable.
 */
package travel.adapter

import android.os.Parcel
import android.os.Parcelable
import app.location.model.PickedLocationCreator as ParcelCreator
import ui.divider.ListItem
import no.calvadex.mobile.reise.model.entur.Place

data class PreviousTravelItem(val fromPlace: Place, val toPlace: Place) : Parcelable, ListItem {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written from place first, then to place, so the CREATOR must read them back in that
        // order.
        parcel.writeParcelable(fromPlace, flags)
        parcel.writeParcelable(toPlace, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = ParcelCreator(18) as Parcelable.Creator<PreviousTravelItem>
    }
}

package no.calvadex.mobile.reise.model.entur

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.db.AppDatabase

/**
 * Place for a point of interest (a venue, a building) from the place search; shown with the same
 * place icon as an area.
 */
open class Poi(
        override val id: String,
        override val name: String,
        override val locality: String,
        override val county: String,
        override val latLng: LatLng) : Place() {

    @Transient
    override val type = PlaceType.POI

    override val icon: Int
        get() = 2131231272

    override val whiteIcon: Int
        get() = 2131231273

    override fun getTypeName(context: Context): String {
        return "Poi"
    }

    override fun onClick(activity: Activity, db: AppDatabase) {}

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel: id, name, locality, county, then latLng.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(locality)
        out.writeString(county)
        out.writeParcelable(latLng, flags)
    }

    companion object CREATOR : Parcelable.Creator<Poi> {
        override fun createFromParcel(parcel: Parcel) = Poi(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                locality = parcel.readString()!!,
                county = parcel.readString()!!,
                latLng = parcel.readParcelable(Poi::class.java.classLoader)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Poi?>(size)
    }
}

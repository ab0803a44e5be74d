/*
 * A saved user place exposed as a Place, carrying the user's own name and place type alongside the
 * shared place fields. writeToParcel and CREATOR form a pair: fields are written and read back in
 * one fixed order, with both enums sent as their constant names.
 */
package no.calvadex.mobile.reise.model.entur

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.db.AppDatabase

/**
 * A place built from one of the user's own places. Clicks are not handled here
 * and must be handled by the caller.
 */
data class MyPlacePlace(
    override val id: String,
    override val name: String,
    val myName: String,
    override val locality: String,
    override val county: String,
    override val latLng: LatLng,
    override val icon: Int,
    override val whiteIcon: Int,
    override val type: Place.PlaceType = Place.PlaceType.STREET,
    val myPlaceType: Type,
) : Place() {
    override fun onClick(activity: Activity, db: AppDatabase) { }
    /**
     * Returns the same fixed string for every context.
     */
    override fun getTypeName(context: Context): String = "MyPlacePlace"
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(myName)
        parcel.writeString(locality)
        parcel.writeString(county)
        parcel.writeParcelable(latLng, flags)
        parcel.writeInt(icon)
        parcel.writeInt(whiteIcon)
        // Enums go out by name; valueOf on the reading side throws IllegalArgumentException if a
        // name no longer matches a constant.
        parcel.writeString(type.name)
        parcel.writeString(myPlaceType.name)
    }
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MyPlacePlace> {
            // Arguments must follow the write order exactly; any null string read back makes the
            // !! throw.
            override fun createFromParcel(parcel: Parcel) = MyPlacePlace(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<LatLng>(MyPlacePlace::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                Place.PlaceType.valueOf(parcel.readString()!!),
                Type.valueOf(parcel.readString()!!)
            )
            override fun newArray(size: Int) = arrayOfNulls<MyPlacePlace>(size)
        }
    }
}

/*
 * Holds a sale point as a Place built from a name, address parts and coordinates. It writes its
 * seven constructor values to a Parcel, and CREATOR reads them back in the same order. Its icon,
 * type and zip are fixed or derived values and are not written to the Parcel.
 */
package no.calvadex.mobile.reise.model.entur

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.db.AppDatabase

class SalePoint(
    override val id: String,
    override val name: String,
    override val locality: String,
    override val county: String,
    override val latLng: LatLng,
    private val postalCode: String,
    private val town: String
) : Place() {

    /**
     * Built once from the two private fields. For example, postalCode "0150" and town "Oslo" give
     * "0150 Oslo". It is not written to the Parcel but is rebuilt when CREATOR calls the
     * constructor.
     */
    @Transient
    val zip: String = "$postalCode $town"

    // Drawable resource id of the sale point icon
    @Transient
    override val icon = 2131231275

    /**
     * The same drawable is used for both icon variants.
     */
    @Transient
    override val whiteIcon = icon

    @Transient
    override val type = PlaceType.OTHER

    override fun getTypeName(context: Context): String {
        return "Sale point"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the arguments in createFromParcel: the coordinates come after county
     * and before postalCode.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(locality)
        dest.writeString(county)
        dest.writeParcelable(latLng, flags)
        dest.writeString(postalCode)
        dest.writeString(town)
    }

    override fun onClick(activity: Activity, db: AppDatabase) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SalePoint> = object : Parcelable.Creator<SalePoint> {
            override fun createFromParcel(source: Parcel): SalePoint {
                // Every string is read with !!, so a null written for any field fails here.
                return SalePoint(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readParcelable(SalePoint::class.java.classLoader)!!,
                    source.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SalePoint?> {
                return arrayOfNulls(size)
            }
        }
    }

}

package no.calvadex.mobile.reise.model.entur

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.R
import no.calvadex.mobile.db.AppDatabase

/**
 * A city-bike station on the map, with its count of locks, of bikes to rent and of free locks;
 * the map colours and labels its marker from these counts.
 */
class BikeRack(
    override val id: String,
    override val name: String,
    val layoutId: String,
    val stationId: String,
    val coordinates: LatLng,
    val numberOfLocks: Long,
    val availableBikes: Long,
    val availableLocks: Long,
    val inService: Boolean
) : Place() {

    override val latLng: LatLng
        get() = coordinates

    // A station has no address of its own.
    override val locality: String
        get() = ""

    override val county: String
        get() = ""

    @Transient
    override val icon = R.drawable.ic_bike

    @Transient
    override val whiteIcon = icon

    @Transient
    override val type = PlaceType.OTHER

    override fun getTypeName(context: Context): String {
        return "Bike rack"
    }

    override fun onClick(activity: Activity, db: AppDatabase) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the constructor argument order used in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(layoutId)
        dest.writeString(stationId)
        dest.writeParcelable(coordinates, flags)
        dest.writeLong(numberOfLocks)
        dest.writeLong(availableBikes)
        dest.writeLong(availableLocks)
        dest.writeInt(if (inService) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BikeRack> = object : Parcelable.Creator<BikeRack> {
            override fun createFromParcel(source: Parcel): BikeRack {
                return BikeRack(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readParcelable(BikeRack::class.java.classLoader)!!,
                    source.readLong(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<BikeRack?> {
                return arrayOfNulls(size)
            }
        }
    }
}

package distance

import android.os.Parcel
import android.os.Parcelable
import app.location.model.AbstractPickedLocation
import app.location.model.ZoneItem

/**
 * The route a price search settled on: how many zones it crosses ([id]), the names the server gave
 * its ends, the ends resolved to the app's own locations, the zone travelled through
 * ([routeInfo]) and whether the ticket holds in all zones ([isRecommended]).
 */
class DistanceSummary(
    val id: Int,
    val fromName: String?,
    val toName: String?,
    val fromPlace: AbstractPickedLocation?,
    val toPlace: AbstractPickedLocation?,
    val routeInfo: ZoneItem?,
    val isRecommended: Boolean,
) : Parcelable {

    override fun describeContents() = 0

    /** Read back in this order by [CREATOR]; the via zone goes behind a 0/1 presence flag. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(fromName)
        dest.writeString(toName)
        dest.writeParcelable(fromPlace, flags)
        dest.writeParcelable(toPlace, flags)
        if (routeInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            routeInfo.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isRecommended) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistanceSummary> = object : Parcelable.Creator<DistanceSummary> {
            override fun createFromParcel(source: Parcel): DistanceSummary {
                val loader = DistanceSummary::class.java.classLoader
                return DistanceSummary(
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readParcelable(loader),
                    source.readParcelable(loader),
                    if (source.readInt() == 0) null else ZoneItem.CREATOR.createFromParcel(source),
                    source.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<DistanceSummary?> = arrayOfNulls(size)
        }
    }
}

package distance

import android.os.Parcel
import android.os.Parcelable
import app.distance.DistanceRequest
import ticketmachine.model.DistanceProfile

/**
 * The answer to a price search between two places: the [request] it answers, the price and the
 * price before discounts, the route it settled on ([routeAlternative], null when the server found
 * more than one) and, for each traveller profile, the products and their prices on that route.
 */
class DistanceInfo(
    val request: DistanceRequest,
    val price: Int?,
    val originalPrice: Int?,
    val routeAlternative: DistanceSummary?,
    val profiles: List<DistanceProfile>,
) : Parcelable {

    override fun describeContents() = 0

    /** Read back in this order by [CREATOR]; nullable values go behind a 0/1 presence flag. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        request.writeToParcel(dest, flags)
        dest.writeValue(price)
        dest.writeValue(originalPrice)
        if (routeAlternative == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            routeAlternative.writeToParcel(dest, flags)
        }
        dest.writeInt(profiles.size)
        for (profile in profiles) {
            profile.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistanceInfo> = object : Parcelable.Creator<DistanceInfo> {
            override fun createFromParcel(source: Parcel): DistanceInfo {
                val loader = DistanceInfo::class.java.classLoader
                val request = DistanceRequest.CREATOR.createFromParcel(source)
                val price = source.readValue(loader) as Int?
                val originalPrice = source.readValue(loader) as Int?
                val summary = if (source.readInt() == 0) null else DistanceSummary.CREATOR.createFromParcel(source)
                val count = source.readInt()
                val profiles = ArrayList<DistanceProfile>(count)
                repeat(count) { profiles.add(DistanceProfile.CREATOR.createFromParcel(source)) }
                return DistanceInfo(request, price, originalPrice, summary, profiles)
            }

            override fun newArray(size: Int): Array<DistanceInfo?> = arrayOfNulls(size)
        }
    }
}

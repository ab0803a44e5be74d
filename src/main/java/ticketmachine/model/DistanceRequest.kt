package ticketmachine.model

import android.os.Parcel
import android.os.Parcelable
import distance.DistanceSummary
import app.distance.DistanceRequest as DistanceInfoRequest

/**
 * The server's answer to a distance price search for [request]: the route it priced ([summary]:
 * the zones, the ends and the via), the traveller profiles with the products and prices each can
 * buy ([profiles]), and two ids the answer carries: [maxPrice], the trip the server priced (sent
 * back with the purchase as its chosen trip), and [minPrice], the product template of the lowest
 * price (picked first in the product choice). Both may be missing.
 */
class DistanceRequest(
    val request: DistanceInfoRequest,
    val maxPrice: Int?,
    val minPrice: Int?,
    val summary: DistanceSummary,
    val profiles: List<DistanceProfile>,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Read back in this order by [CREATOR]; the two ids are written as nullable values. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(request, flags)
        out.writeValue(maxPrice)
        out.writeValue(minPrice)
        out.writeParcelable(summary, flags)
        out.writeInt(profiles.size)
        for (profile in profiles) {
            profile.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistanceRequest> = object : Parcelable.Creator<DistanceRequest> {
            override fun createFromParcel(source: Parcel): DistanceRequest {
                val loader = DistanceRequest::class.java.classLoader
                val request = source.readParcelable<DistanceInfoRequest>(loader)!!
                val maxPrice = source.readValue(loader) as Int?
                val minPrice = source.readValue(loader) as Int?
                val summary = source.readParcelable<DistanceSummary>(loader)!!
                val count = source.readInt()
                val profiles = ArrayList<DistanceProfile>(count)
                repeat(count) { profiles.add(DistanceProfile.createFromParcel(source)) }
                return DistanceRequest(request, maxPrice, minPrice, summary, profiles)
            }

            override fun newArray(size: Int): Array<DistanceRequest?> = arrayOfNulls(size)
        }
    }
}

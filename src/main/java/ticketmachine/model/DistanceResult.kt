package ticketmachine.model

import android.os.Parcel
import android.os.Parcelable
import distance.DistanceSummary

/**
 * A distance price search as the route card keeps it: the server's answer ([distanceInfo]) and
 * the route alternative taken from it ([routeAlternative]; null when the answer held several and
 * none was settled on). The search it answers, the priced profiles and the cheapest product
 * template are read from the answer.
 */
class DistanceResult(
    val distanceInfo: DistanceRequest,
    val routeAlternative: DistanceSummary?,
) : Parcelable {

    val request get() = distanceInfo.request

    val profiles: List<DistanceProfile>
        get() = distanceInfo.profiles

    val minPrice: Int?
        get() = distanceInfo.minPrice

    override fun describeContents(): Int = 0

    /** Read back in this order by [CREATOR]; the alternative may be null. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        distanceInfo.writeToParcel(out, flags)
        out.writeParcelable(routeAlternative, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistanceResult> = object : Parcelable.Creator<DistanceResult> {
            override fun createFromParcel(source: Parcel): DistanceResult {
                val distanceInfo = DistanceRequest.CREATOR.createFromParcel(source)
                val routeAlternative = source.readParcelable<DistanceSummary>(DistanceResult::class.java.classLoader)
                return DistanceResult(distanceInfo, routeAlternative)
            }

            override fun newArray(size: Int): Array<DistanceResult?> = arrayOfNulls(size)
        }
    }
}

package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.location.model.StopItem
import app.purchase.ParcelCreator
import no.calvadex.mobile.reise.model.entur.TransportLeg

/**
 * A journey from the journey planner to buy a ticket for: the stops it goes [fromPlace] and
 * [toPlace], the time it starts ([startTimeMs], epoch milliseconds) and its [legs]; [presetIds]
 * are the ids it came with, if any. Read back through CREATOR 21 of the purchase creator.
 */
class ValraFenRequest(
    val presetIds: List<Int>?,
    val fromPlace: StopItem,
    val toPlace: StopItem,
    val startTimeMs: Long,
    val legs: List<TransportLeg>
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * A 0 marks a missing id list; otherwise 1, the count and the ids follow. The legs come last,
     * after their count.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (presetIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(presetIds.size)
            presetIds.forEach { out.writeInt(it) }
        }
        fromPlace.writeToParcel(out, flags)
        toPlace.writeToParcel(out, flags)
        out.writeLong(startTimeMs)
        out.writeInt(legs.size)
        legs.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValraFenRequest> = ParcelCreator(21) as Parcelable.Creator<ValraFenRequest>
    }
}

/*
 * Carries a trip requested by a third-party launcher: two stops, an optional via zone and an
 * optional start time. It writes these to a Parcel.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.location.model.StopItem
import app.location.model.ZoneItem

data class ThirdPartyLauncherRequest(val fromStopItem: StopItem, val toStopItem: StopItem, val viaZone: ZoneItem?, val timeMs: Long?): Parcelable {
    /** When the trip starts ([timeMs], epoch milliseconds); null when the launcher gave no time. */
    val startTime: Long?
        get() = timeMs

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is preceded by a 1 or 0 presence flag and written only when present, so
     * the reading side must consume the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        fromStopItem.writeToParcel(dest, flags)
        toStopItem.writeToParcel(dest, flags)
        dest.writeInt(if (viaZone == null) 0 else 1)
        viaZone?.writeToParcel(dest, flags)
        dest.writeInt(if (timeMs == null) 0 else 1)
        timeMs?.let { dest.writeLong(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThirdPartyLauncherRequest> = ParcelCreator(1) as Parcelable.Creator<ThirdPartyLauncherRequest>
    }
}

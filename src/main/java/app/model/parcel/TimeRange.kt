/*
 * Holds a span of the day as start and end hour and minute, with value equality over all four
 * numbers, and writes them to a Parcel.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable

class TimeRange constructor(val fromHour: Int, val fromMin: Int, val toHour: Int, val toMin: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written in field order: fromHour, fromMin, toHour, toMin. Reading must follow the same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(fromHour)
        out.writeInt(fromMin)
        out.writeInt(toHour)
        out.writeInt(toMin)
    }

    /**
     * Ranges are equal only when all four numbers match. hashCode mirrors this, so ranges behave
     * consistently as map keys and in sets.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TimeRange) return false

        val timeRange = o
        if (fromHour != timeRange.fromHour) return false
        if (fromMin != timeRange.fromMin) return false
        if (toHour != timeRange.toHour) return false
        return if (toMin != timeRange.toMin) false else true
    }

    override fun hashCode(): Int {
        var result = fromHour.hashCode()
        result = 31 * result + fromMin.hashCode()
        result = 31 * result + toHour.hashCode()
        result = 31 * result + toMin.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimeRange(fromHour=" + fromHour + ", fromMin=" + fromMin + ", toHour=" + toHour + ", toMin=" + toMin + ')'
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeRange> = ParcelCreator(2) as Parcelable.Creator<TimeRange>
    }
}

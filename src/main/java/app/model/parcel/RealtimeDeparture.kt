/*
 * Holds one departure of a line from a stop, with its aimed and expected times, realtime and
 * cancellation flags, and situation numbers. It compares and hashes by all eight stored values. It
 * is sent through a Parcel with writeToParcel, and the shared ParcelCreator with type 0 reads it
 * back, so both must keep the same field order.
 */
package app.model.parcel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.context.formatRelativeTime
import java.time.LocalDateTime

class RealtimeDeparture(
        @JvmField val stopId                  : String,
        @JvmField val lineId                  : String,
        @JvmField val destination             : String,
        @JvmField val aimedDepartureTime      : LocalDateTime?,
        @JvmField val expectedDepartureTime   : LocalDateTime?,
        @JvmField val realtime                : Boolean,
        situationNumbers                      : ArrayList<String>,
        @JvmField val cancellation            : Boolean
): Parcelable {
    /**
     * The constructor takes an ArrayList because the creator builds it with createStringArrayList,
     * but the field is typed as a read-only List.
     */
    @JvmField val situationNumbers: List<String> = situationNumbers

    /** Same as [cancellation]. */
    val cancelled: Boolean
        get() = cancellation

    /** Same as [realtime]. */
    val isRealtime: Boolean
        get() = realtime

    /** Same as [expectedDepartureTime]. */
    val expectedTime: LocalDateTime?
        get() = expectedDepartureTime

    /** The estimated departure time when the departure has realtime data, else null. */
    val realtimeDepartureTime: LocalDateTime?
        get() = if (realtime) expectedDepartureTime else null

    /**
     * Prefers the expected time and falls back to the aimed one; if expected is null and aimed is
     * set, the aimed time is formatted, and if both are null the result is an empty string.
     */
    fun formatDepartureTime(context: Context): String = expectedDepartureTime?.formatRelativeTime(context) ?:
                                                        aimedDepartureTime   ?.formatRelativeTime(context) ?: ""
    override fun describeContents(): Int = 0

    /**
     * Compares every stored value, including the situation numbers by content, so two departures
     * parcelled and read back compare equal.
     */
    override fun equals(other     : Any?): Boolean {
        if (this === other) return true
        if (other !is RealtimeDeparture) return false

        if (stopId                  != other.stopId                 ) return false
        if (lineId                  != other.lineId                 ) return false
        if (destination             != other.destination            ) return false
        if (aimedDepartureTime      != other.aimedDepartureTime     ) return false
        if (expectedDepartureTime   != other.expectedDepartureTime  ) return false
        if (realtime                != other.realtime               ) return false
        if (situationNumbers        != other.situationNumbers       ) return false
        if (cancellation            != other.cancellation           ) return false

        return true
    }

    /**
     * Combines the same eight values that equals checks, multiplying by 31 at each step, and uses
     * 0 for a null time, so equal objects always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = stopId.hashCode()
            result = 31 * result + lineId.hashCode()
            result = 31 * result + destination.hashCode()
            result = 31 * result + (aimedDepartureTime ?.hashCode() ?: 0)
            result = 31 * result + (expectedDepartureTime ?.hashCode() ?: 0)
            result = 31 * result + realtime.hashCode()
            result = 31 * result + situationNumbers.hashCode()
            result = 31 * result + cancellation.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealtimeDeparture(stopId=$stopId, lineId=$lineId, destination=$destination, aimedDepartureTime=$aimedDepartureTime, expectedDepartureTime=$expectedDepartureTime, realtime=$realtime, situationNumbers=$situationNumbers, cancellation=$cancellation)"
    }

    /**
     * The write order must stay in step with type 0 in ParcelCreator; both flags are written as 1
     * or 0, and the times are written with writeSerializable so that null survives.
     */
    override fun writeToParcel(parcel        : Parcel, flags: Int) {
        parcel!!.writeString            (stopId)
        parcel.writeString              (lineId)
        parcel.writeString              (destination)
        parcel.writeSerializable        (aimedDepartureTime)
        parcel.writeSerializable        (expectedDepartureTime)
        parcel.writeInt                 (if (realtime)     1 else 0)
        parcel.writeStringList          (situationNumbers)
        parcel.writeInt                 (if (cancellation) 1 else 0)
    }

    companion object {
        /**
         * The shared creator returns Any, so it is cast here; this holds only because type 0
         * always builds a RealtimeDeparture and allocates RealtimeDeparture arrays.
         */
        @JvmField val CREATOR: Parcelable.Creator<RealtimeDeparture> = ParcelCreator(0) as Parcelable.Creator<RealtimeDeparture>
    }
}

/*
 * Holds one trip search: two places, an isAfter flag, an optional time and extra time, the chosen
 * transport types and an optional found trip. It can pass between Android components as a
 * Parcelable. equals and hashCode cover exactly the seven constructor properties. writeToParcel
 * and Creator.createFromParcel must handle the same fields in the same order.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable
import app.profile.IdentifiedItem
import java.time.ZonedDateTime

data class TravelSearch(
    var fromPlace: Place,
    var toPlace: Place,
    var isAfter: Boolean,
    var searchTime: ZonedDateTime?,
    var extraTime: Int?,
    val transportTypes: MutableSet<TransportationType>,
    var tripPattern: TripPattern? = null,
) : IdentifiedItem(), Parcelable {
    /**
     * reminderMinutes and calendarEventId are body properties, so they are left out of equals,
     * hashCode and the parcel. A copy built by Creator has 0 and -1.
     */
    var reminderMinutes: Int = 0
    private val TAG = "TravelSearch"
    var calendarEventId: Long = -1

    /**
     * A search leaving now from [fromPlace] to [toPlace], with no extra change time and no
     * transport types yet; a missing end is the traveller's own position.
     */
    constructor(fromPlace: Place?, toPlace: Place?) :
        this(fromPlace ?: MyLocation(), toPlace ?: MyLocation(), true, null, null, LinkedHashSet())

    fun tag(): String = TAG

    /**
     * True when there is no trip pattern or it has no operational legs. Otherwise it compares the
     * last leg's aimed end plus TRAVEL_EXPIRE_TIME minutes with now. A leg ending at 14:00 is not
     * yet old at exactly 14:10, but is old just after.
     */
    val isOld: Boolean
        get() {
            val lastLeg = tripPattern?.operationalLegs
            return if (lastLeg.isNullOrEmpty()) {
                true
            } else {
                lastLeg[lastLeg.size - 1].aimedEndTime
                    .plusMinutes(TRAVEL_EXPIRE_TIME)
                    .isBefore(ZonedDateTime.now())
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TravelSearch) return false

        if (fromPlace != other.fromPlace) return false
        if (toPlace != other.toPlace) return false
        if (isAfter != other.isAfter) return false
        if (searchTime != other.searchTime) return false
        if (extraTime != other.extraTime) return false
        if (transportTypes != other.transportTypes) return false
        if (tripPattern != other.tripPattern) return false

        return true
    }

    /**
     * Hashes the same seven properties as equals, using 0 for a null, so equal searches get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = fromPlace.hashCode()
        result = 31 * result + toPlace.hashCode()
        result = 31 * result + isAfter.hashCode()
        result = 31 * result + (searchTime?.hashCode() ?: 0)
        result = 31 * result + (extraTime?.hashCode() ?: 0)
        result = 31 * result + transportTypes.hashCode()
        result = 31 * result + (tripPattern?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeParcelable(fromPlace, flags)
        parcel.writeParcelable(toPlace, flags)
        parcel.writeInt(if (isAfter) 1 else 0)
        parcel.writeSerializable(searchTime)
        // A nullable Int is written as a flag of 0 or 1, followed by the value only when present.
        // For example, 5 is written as 1 then 5.
        extraTime.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        // Types are written as a count, then constant names in the set's iteration order. valueOf
        // fails on a name that no constant has.
        transportTypes.size.let {
            parcel.writeInt(it)
            transportTypes.forEach { t -> parcel.writeString(t.name) }
        }
        // The trip pattern is written inline with no class header, so the reader calls
        // TripPattern.CREATOR directly after the flag.
        tripPattern.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<TravelSearch> {
        override fun createFromParcel(parcel: Parcel): TravelSearch {
            // The !! throws if a null place was written. The class loader lets Place subclasses
            // such as MyLocation be found.
            val fromPlace = parcel.readParcelable<Place>(TravelSearch::class.java.classLoader)!!
            val toPlace = parcel.readParcelable<Place>(TravelSearch::class.java.classLoader)!!
            val isAfter = parcel.readInt() != 0
            val time = parcel.readSerializable() as ZonedDateTime?
            val extraTime = if (parcel.readInt() == 0) null else parcel.readInt()
            val transportTypesSize = parcel.readInt()
            val transportTypes =
                mutableSetOf<TransportationType>().apply {
                    // mutableSetOf keeps insertion order, so the restored set iterates like the
                    // written one.
                    repeat(transportTypesSize) { add(TransportationType.valueOf(parcel.readString()!!)) }
                }
            val tripPattern =
                if (parcel.readInt() != 0) {
                    TripPattern.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            return TravelSearch(
                fromPlace,
                toPlace,
                isAfter,
                time,
                extraTime,
                transportTypes,
                tripPattern,
            )
        }

        override fun newArray(size: Int): Array<TravelSearch?> = arrayOfNulls(size)
    }

    companion object {
        const val TRAVEL_EXPIRE_TIME = 10L

        @JvmField
        val CREATOR: Parcelable.Creator<TravelSearch> = Creator()
    }
}

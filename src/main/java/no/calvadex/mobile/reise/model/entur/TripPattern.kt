/*
 * Holds a trip as start and end times, a duration and an ordered list of legs, built from either
 * of two GraphQL query results or restored from an Android Parcel. writeToParcel and Creator must
 * handle the fields in the same order: start, end, duration, leg count, then each leg.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime
import no.calvadex.mobile.reise.graphql.SingleModeTripQuery
import no.calvadex.mobile.reise.graphql.TripsQuery

data class TripPattern(
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val duration: Long,
    val legs: List<Leg>,
) : Parcelable {

    /**
     * Only the TransportLeg entries of legs, in their original order; recomputed on each
     * construction, parcel restore included, and not part of the data class equals.
     */
    val operationalLegs = legs.filterIsInstance<TransportLeg>()

    /**
     * The query scalars are untyped, so the times are cast to String and parsed by
     * ZonedDateTime.parse, and duration is cast to Int; any other runtime type throws
     * ClassCastException.
     */
    constructor(apollo: TripsQuery.TripPattern) : this(
        apollo.expectedStartTime.let { ZonedDateTime.parse(it as String) },
        apollo.expectedEndTime.let { ZonedDateTime.parse(it as String) },
        (apollo.duration as Int).toLong(),
        apollo.legs.map { leg -> leg.toModel() }
    )

    constructor(apollo: SingleModeTripQuery.TripPattern) : this(
        apollo.expectedStartTime.let { ZonedDateTime.parse(it as String) },
        apollo.expectedEndTime.let { ZonedDateTime.parse(it as String) },
        (apollo.duration as Int).toLong(),
        apollo.legs.map { leg -> leg.toModel() }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
        dest.writeLong(duration)
        // Leg count first, then each leg as a parcelable
        dest.writeInt(legs.size)
        for (leg in legs) {
            dest.writeParcelable(leg, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripPattern> = Creator()
    }

    class Creator : Parcelable.Creator<TripPattern> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): TripPattern {
            val startTime = parcel.readSerializable() as ZonedDateTime
            val endTime = parcel.readSerializable() as ZonedDateTime
            val duration = parcel.readLong()
            // This count fixes how many legs follow; reading out of step with writeToParcel would
            // misread every later value.
            val size = parcel.readInt()
            val legs = ArrayList<Leg?>(size)
            for (i in 0 until size) {
                legs.add(parcel.readParcelable<Leg>(TripPattern::class.java.classLoader))
            }
            return TripPattern(
                startTime,
                endTime,
                duration,
                legs as List<Leg>,
            )
        }

        override fun newArray(size: Int): Array<TripPattern?> = arrayOfNulls(size)
    }
}

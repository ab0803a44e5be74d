/*
 * Bicycle leg of a trip, built from a SingleModeTripQuery leg or restored from an Android Parcel.
 * The GraphQL constructor parses the aimed times and the encoded path points and fills in no
 * realtime data: expected times are null, realtime is false and there are no situations.
 * writeToParcel and CREATOR must keep exactly the same field order, because the parcel holds no
 * field names.
 */
package no.calvadex.mobile.reise.model.entur

import geometry.PeriodParser

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import java.time.ZonedDateTime

import no.calvadex.mobile.reise.graphql.SingleModeTripQuery
import no.calvadex.mobile.reise.graphql.type.Mode

data class BicycleLeg(
    override val aimedStartTime: ZonedDateTime,
    override val expectedStartTime: ZonedDateTime?,
    override val aimedEndTime: ZonedDateTime,
    override val expectedEndTime: ZonedDateTime?,
    override val mode: Mode,
    override val realtime: Boolean,
    override val distance: Double,
    override val points: List<LatLng>,
    override val situations: List<Situation>,
) : Leg(), Parcelable {
    /**
     * The times must arrive as ISO zoned date-time strings, otherwise the cast or the parse
     * throws; a missing pointsOnLink or points value throws through !!.
     */
    constructor(apollo: SingleModeTripQuery.Leg) : this(
        aimedStartTime = ZonedDateTime.parse(apollo.aimedStartTime as String),
        expectedStartTime = null,
        aimedEndTime = ZonedDateTime.parse(apollo.aimedEndTime as String),
        expectedEndTime = null,
        mode = apollo.mode,
        realtime = false,
        distance = apollo.distance,
        points = PeriodParser.parsePoints(apollo.pointsOnLink?.points!!),
        situations = listOf(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeSerializable(aimedStartTime)
        // Nullable times are written as serializables, so a null expected time survives the round
        // trip.
        parcel.writeSerializable(expectedStartTime)
        parcel.writeSerializable(aimedEndTime)
        parcel.writeSerializable(expectedEndTime)
        // Mode is stored by its enum name and restored with valueOf, which throws on a name the
        // enum does not have.
        parcel.writeString(mode.name)
        parcel.writeInt((if (realtime) 1 else 0))
        parcel.writeDouble(distance)
        // Each list is written as its size followed by the elements
        parcel.writeInt(points.size)
        for (point in points) {
            parcel.writeParcelable(point, flags)
        }
        parcel.writeInt(situations.size)
        for (situation in situations) {
            situation.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<BicycleLeg> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): BicycleLeg {
            val aimedStartTime = parcel.readSerializable() as ZonedDateTime
            val expectedStartTime = parcel.readSerializable() as ZonedDateTime?
            val aimedEndTime = parcel.readSerializable() as ZonedDateTime
            val expectedEndTime = parcel.readSerializable() as ZonedDateTime?
            val mode = Mode.valueOf(parcel.readString()!!)
            val realtime = parcel.readInt() != 0
            val distance = parcel.readDouble()
            val pointCount = parcel.readInt()
            // Points are collected as nullable because readParcelable returns a nullable value,
            // and the list is cast to List<LatLng> on return.
            val points = ArrayList<LatLng?>(pointCount)
            for (i in 0 until pointCount) {
                points.add(parcel.readParcelable<LatLng>(BicycleLeg::class.java.classLoader))
            }
            val situationCount = parcel.readInt()
            val situations = ArrayList<Situation>(situationCount)
            for (i in 0 until situationCount) {
                // Each situation is read with Situation's creator to mirror its own writeToParcel,
                // so the two must agree on layout.
                situations.add(Situation.CREATOR.createFromParcel(parcel))
            }
            return BicycleLeg(
                aimedStartTime,
                expectedStartTime,
                aimedEndTime,
                expectedEndTime,
                mode,
                realtime,
                distance,
                points as List<LatLng>,
                situations,
            )
        }

        override fun newArray(size: Int): Array<BicycleLeg?> = arrayOfNulls(size)
    }
}

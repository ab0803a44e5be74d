/*
 * Models a walked leg of a trip and carries it between Android components as a Parcel. It can be
 * built from a TripsQuery leg or from a SingleModeTripQuery leg. Both constructors parse the aimed
 * times from strings into ZonedDateTime and decode the encoded polyline into map points.
 * writeToParcel and createFromParcel must stay in step: four times, mode name, realtime flag,
 * distance, then a count-prefixed list of points and a count-prefixed list of situations.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import situation.filterForPeriod as filterByRange

import java.time.ZonedDateTime

import no.calvadex.mobile.reise.graphql.SingleModeTripQuery
import no.calvadex.mobile.reise.graphql.TripsQuery
import no.calvadex.mobile.reise.graphql.type.Mode


import polyline.parseToLatLng

data class FootLeg(
    override val aimedStartTime: ZonedDateTime,
    override val expectedStartTime: ZonedDateTime?,
    override val aimedEndTime: ZonedDateTime,
    override val expectedEndTime: ZonedDateTime?,
    override val mode: Mode,
    override val realtime: Boolean,
    override val distance: Double,
    override val points: List<LatLng>,
    override val situations: List<Situation>,
) : Leg() {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(aimedStartTime)
        parcel.writeSerializable(expectedStartTime)
        parcel.writeSerializable(aimedEndTime)
        parcel.writeSerializable(expectedEndTime)
        parcel.writeString(mode.name)
        // The boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (realtime) 1 else 0)
        parcel.writeDouble(distance)
        // Each list is written with its size first, so the reader knows how many items to pull
        // back.
        parcel.writeInt(points.count())
        points.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(situations.count())
        // Situations write their own fields directly rather than through writeParcelable. The
        // reader therefore calls Situation.CREATOR itself instead of readParcelable.
        situations.forEach { it.writeToParcel(parcel, flags) }
    }

    /**
     * Situations are deduplicated with distinct, which relies on Situation equality. They are then
     * passed to filterForPeriod with this leg's aimed start and end times.
     */
    constructor(apollo: TripsQuery.Leg) : this(
        aimedStartTime = (apollo.aimedStartTime as String).let(ZonedDateTime::parse),
        expectedStartTime = (apollo.expectedStartTime as String).let(ZonedDateTime::parse),
        aimedEndTime = (apollo.aimedEndTime as String).let(ZonedDateTime::parse),
        expectedEndTime = (apollo.expectedEndTime as String).let(ZonedDateTime::parse),
        mode = apollo.mode,
        realtime = apollo.realtime,
        distance = apollo.distance,
        points = apollo.pointsOnLink?.points!!.parseToLatLng(),
        situations = (apollo.situations.map { it.situationFragment.let(::Situation) }).distinct()
            .filterByRange(
                (apollo.aimedStartTime as String).let(ZonedDateTime::parse),
                (apollo.aimedEndTime as String).let(ZonedDateTime::parse),
            ),
    )

    /**
     * This path fills in no realtime data: expected times are null, realtime is false and no
     * situations are attached.
     */
    constructor(apollo: SingleModeTripQuery.Leg) : this(
        aimedStartTime = (apollo.aimedStartTime as String).let(ZonedDateTime::parse),
        expectedStartTime = null,
        aimedEndTime = (apollo.aimedEndTime as String).let(ZonedDateTime::parse),
        expectedEndTime = null,
        mode = apollo.mode,
        realtime = false,
        distance = apollo.distance,
        points = apollo.pointsOnLink?.points!!.parseToLatLng(),
        situations = emptyList(),
    )

    companion object CREATOR : Parcelable.Creator<FootLeg> {
        override fun createFromParcel(parcel: Parcel): FootLeg {
            // The mode string is turned back into a Mode with Mode.valueOf, which throws if the
            // name matches no constant.
            return FootLeg(
                aimedStartTime = parcel.readSerializable() as ZonedDateTime,
                expectedStartTime = parcel.readSerializable() as ZonedDateTime?,
                aimedEndTime = parcel.readSerializable() as ZonedDateTime,
                expectedEndTime = parcel.readSerializable() as ZonedDateTime?,
                mode = parcel.readString()!!.let(Mode::valueOf),
                realtime = parcel.readInt() != 0,
                distance = parcel.readDouble(),
                points = parcel.readInt()
                    .let { count -> (0 until count).map { parcel.readParcelable<LatLng>(FootLeg::class.java.classLoader)!! } },
                situations = parcel.readInt()
                    .let { count -> (0 until count).map { Situation.CREATOR.createFromParcel(parcel) } },
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<FootLeg>(size)
    }
}

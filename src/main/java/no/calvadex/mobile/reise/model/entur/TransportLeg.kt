/*
 * Models one transit leg of a trip. It is built either from a GraphQL TripsQuery.Leg result or
 * from a Parcel. The GraphQL constructor parses string timestamps into ZonedDateTime, decodes the
 * encoded polyline into map points, removes duplicate situations, and drops intermediate stops
 * where nobody boards or alights. writeToParcel and Creator.createFromParcel must handle the same
 * fields in the same order and encoding. equals, hashCode and toString are written by hand and
 * cover all fourteen properties.
 */
package no.calvadex.mobile.reise.model.entur

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.time.ZonedDateTime
import no.calvadex.mobile.reise.graphql.TripsQuery
import no.calvadex.mobile.reise.graphql.type.Mode
import no.calvadex.mobile.reise.graphql.type.TransportSubmode
import polyline.decodePolyline
import situation.filterForPeriod
import kotlinx.parcelize.parcelableCreator

/**
 * The lint check for a Parcelable CREATOR is suppressed because CREATOR is supplied by hand in the
 * companion object.
 */
@SuppressLint("ParcelCreator")
data class TransportLeg(
    override val aimedStartTime: ZonedDateTime,
    override val expectedStartTime: ZonedDateTime,
    override val aimedEndTime: ZonedDateTime,
    override val expectedEndTime: ZonedDateTime,
    override val mode: Mode,
    override val realtime: Boolean,
    override val distance: Double,
    override val points: List<LatLng>,
    override val situations: List<Situation>,
    val transportSubmode: TransportSubmode?,
    val serviceJourney: ServiceJourney,
    val fromEstimatedCall: EstimatedCall,
    val toEstimatedCall: EstimatedCall,
    val intermediateEstimatedCalls: List<EstimatedCall>
) : Leg() {
    /**
     * Joins the notices of the service journey, its line, and the boarding and alighting calls.
     * Any of the last three lists may be null, and a null list counts as empty. Returns true if
     * any notice exists at any of these levels.
     */
    fun hasNotices(): Boolean {
        return (
            serviceJourney.notices +
                serviceJourney.line.notices.orEmpty() +
                fromEstimatedCall.notices.orEmpty() +
                toEstimatedCall.notices.orEmpty()
        ).isNotEmpty()
    }

    /**
     * Works like hasNotices, but also includes the leg's own already-filtered situations list.
     * Null call lists count as empty.
     */
    fun hasSituations(): Boolean {
        return (
            situations +
                serviceJourney.situations +
                fromEstimatedCall.situations.orEmpty() +
                toEstimatedCall.situations.orEmpty()
        ).isNotEmpty()
    }

    class Creator : Parcelable.Creator<TransportLeg> {
        override fun createFromParcel(parcel: Parcel): TransportLeg {
            // The read order must match writeToParcel exactly. Each list is read as a count
            // followed by that many elements. For example, three points are stored as 3 followed
            // by three LatLng parcelables.
            return TransportLeg(
                parcel.readSerializable() as ZonedDateTime,
                parcel.readSerializable() as ZonedDateTime,
                parcel.readSerializable() as ZonedDateTime,
                parcel.readSerializable() as ZonedDateTime,
                Mode.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readDouble(),
                MutableList(
                    parcel.readInt(),
                    init = { parcel.readParcelable(TransportLeg::class.java.classLoader)!! }
                ),
                MutableList(
                    parcel.readInt(),
                    init = { Situation.CREATOR.createFromParcel(parcel) }
                ),
                when (parcel.readInt()) {
                    // A flag of 0 marks a null submode, as written by writeToParcel. Any other
                    // value means an enum name string follows.
                    0 -> null
                    else -> TransportSubmode.valueOf(parcel.readString()!!)
                },
                parcelableCreator<ServiceJourney>().createFromParcel(parcel),
                EstimatedCall.CREATOR.createFromParcel(parcel),
                EstimatedCall.CREATOR.createFromParcel(parcel),
                MutableList(
                    parcel.readInt(),
                    init = { EstimatedCall.CREATOR.createFromParcel(parcel) }
                )
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TransportLeg>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TransportLeg> = Creator()
    }

    /**
     * The time scalars arrive as strings and are cast and parsed. Each !! throws a
     * NullPointerException when the point string, service journey, or either boundary call is
     * missing. Situations are mapped, deduplicated with distinct(), then passed to filterForPeriod
     * with the aimed start and end times, which are parsed again for this step. An intermediate
     * call whose forBoarding and forAlighting are both false is left out.
     */
    @Suppress("ComplexMethod")
    constructor(apollo: TripsQuery.Leg) : this(
        aimedStartTime = ZonedDateTime.parse(apollo.aimedStartTime as String),
        expectedStartTime = ZonedDateTime.parse(apollo.expectedStartTime as String),
        aimedEndTime = ZonedDateTime.parse(apollo.aimedEndTime as String),
        expectedEndTime = ZonedDateTime.parse(apollo.expectedEndTime as String),
        mode = apollo.mode,
        realtime = apollo.realtime,
        distance = apollo.distance,
        points = apollo.pointsOnLink?.points!!.decodePolyline(),
        situations =
            (apollo.situations
                    .map { Situation(it.situationFragment) }).distinct().filterForPeriod(
                ZonedDateTime.parse(apollo.aimedStartTime as String),
                ZonedDateTime.parse(apollo.aimedEndTime as String)
            ),
        transportSubmode = apollo.transportSubmode,
        serviceJourney =
            ServiceJourney(
                apollo.serviceJourney?.serviceJourneyFragment!!
            ),
        fromEstimatedCall =
            EstimatedCall(
                apollo.fromEstimatedCall?.estimatedCallWithQuayFragment!!
            ),
        toEstimatedCall =
            EstimatedCall(
                apollo.toEstimatedCall?.estimatedCallWithQuayFragment!!
            ),
        intermediateEstimatedCalls =
            apollo.intermediateEstimatedCalls
                .map { EstimatedCall(it.estimatedCallWithQuayFragment) }
                .filter { it.forAlighting || it.forBoarding }
    )

    /**
     * Folds the fields the same way equals compares them, multiplying by 31 at each step. A null
     * submode contributes 0, which keeps two legs that are equal under equals on the same hash.
     */
    override fun hashCode() =
        aimedStartTime.hashCode()
            .let { expectedStartTime.hashCode() + it.times(31) }
            .let { aimedEndTime.hashCode() + it.times(31) }
            .let { expectedEndTime.hashCode() + it.times(31) }
            .let { mode.hashCode() + it.times(31) }
            .let { realtime.hashCode() + it.times(31) }
            .let { distance.hashCode() + it.times(31) }
            .let { points.hashCode() + it.times(31) }
            .let { situations.hashCode() + it.times(31) }
            .let { (transportSubmode?.hashCode() ?: 0) + it.times(31) }
            .let { serviceJourney.hashCode() + it.times(31) }
            .let { fromEstimatedCall.hashCode() + it.times(31) }
            .let { toEstimatedCall.hashCode() + it.times(31) }
            .let { intermediateEstimatedCalls.hashCode() + it.times(31) }

    /**
     * Prints every property in declaration order, in the usual data-class style.
     */
    override fun toString() = "TransportLeg(aimedStartTime=" +
        "$aimedStartTime, expectedStartTime=$expectedStartTime, aimedEndTime=$aimedEndTime" +
        ", expectedEndTime=$expectedEndTime, mode=$mode, realtime=$realtime" +
        ", distance=$distance, points=$points, situations=$situations, " +
        "transportSubmode=$transportSubmode, serviceJourney=$serviceJourney, " +
        "fromEstimatedCall=$fromEstimatedCall, toEstimatedCall=$toEstimatedCall, " +
        "intermediateEstimatedCalls=$intermediateEstimatedCalls)"

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0x00

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // The four timestamps are written with Java serialization and read back with a cast to
        // ZonedDateTime.
        parcel.writeSerializable(aimedStartTime)
        parcel.writeSerializable(expectedStartTime)
        parcel.writeSerializable(aimedEndTime)
        parcel.writeSerializable(expectedEndTime)
        // The enum is stored by name and restored with valueOf, so renaming a Mode constant breaks
        // reading parcels that hold the old name.
        parcel.writeString(mode.name)
        // The reader treats any nonzero value as true.
        parcel.writeInt(if (realtime) 1 else 0)
        parcel.writeDouble(distance)
        // The size is written first so the reader can allocate the list with MutableList(size).
        parcel.writeInt(points.size)
        points.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(situations.size)
        situations.forEach {
            it.writeToParcel(parcel, flags)
        }
        // A presence flag of 0 or 1 comes first, and the name follows only when the flag is 1.
        transportSubmode.also {
            if (it == null) {
                parcel.writeInt(0x00)
            } else {
                parcel.writeInt(0x01)
                parcel.writeString(it.name)
            }
        }
        // Each nested object writes itself. The reader restores them in this same order through
        // parcelableCreator and EstimatedCall.CREATOR.
        serviceJourney.writeToParcel(parcel, flags)
        fromEstimatedCall.writeToParcel(parcel, flags)
        toEstimatedCall.writeToParcel(parcel, flags)
        parcel.writeInt(intermediateEstimatedCalls.size)
        intermediateEstimatedCalls.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransportLeg) return false

        if (aimedStartTime != other.aimedStartTime) return false
        if (expectedStartTime != other.expectedStartTime) return false
        if (aimedEndTime != other.aimedEndTime) return false
        if (expectedEndTime != other.expectedEndTime) return false
        if (mode != other.mode) return false
        if (realtime != other.realtime) return false
        // Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal distances always hash the same.
        if (distance.compareTo(other.distance) != 0) return false
        if (points != other.points) return false
        if (situations != other.situations) return false
        if (transportSubmode != other.transportSubmode) return false
        if (serviceJourney != other.serviceJourney) return false
        if (fromEstimatedCall != other.fromEstimatedCall) return false
        if (toEstimatedCall != other.toEstimatedCall) return false
        if (intermediateEstimatedCalls != other.intermediateEstimatedCalls) return false

        return true
    }
}

package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate
import java.time.ZonedDateTime
import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallFragment
import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallWithQuayFragment
import no.calvadex.mobile.reise.graphql.fragment.QuayWithDeparturesFragment
import no.calvadex.mobile.reise.model.PathwayDeparture

/**
 * One stop of a service journey at a quay: aimed and expected times, whether travellers may board
 * or alight, the destination shown on the vehicle, and the notices and situations of the call.
 * The quay is known for calls read with their quay (trip legs); departures of a quay leave it null.
 */
data class EstimatedCall(
    val quay: Quay?,
    val aimedArrivalTime: ZonedDateTime,
    val expectedArrivalTime: ZonedDateTime?,
    val aimedDepartureTime: ZonedDateTime,
    val expectedDepartureTime: ZonedDateTime?,
    val realtime: Boolean,
    val forBoarding: Boolean,
    val forAlighting: Boolean,
    val cancellation: Boolean,
    val date: LocalDate,
    val frontText: String?,
    val serviceJourneyId: String?,
    val situations: List<Situation>?,
    val notices: List<Notice>?
) : Parcelable {

    /** The expected departure time where there is one, else the aimed one. */
    val preferredDepartureTime: ZonedDateTime
        get() = expectedDepartureTime ?: aimedDepartureTime

    constructor(apollo: EstimatedCallWithQuayFragment) : this(
        Quay(apollo.quay.quayFragment),
        apollo.estimatedCallFragment,
        null
    )

    constructor(apollo: QuayWithDeparturesFragment.EstimatedCall) : this(
        null,
        apollo.estimatedCallFragment,
        apollo.serviceJourney.id
    )

    // The scalars (DateTime, Date) arrive as their ISO strings.
    private constructor(quay: Quay?, call: EstimatedCallFragment, serviceJourneyId: String?) : this(
        quay = quay,
        aimedArrivalTime = ZonedDateTime.parse(call.aimedArrivalTime as String),
        expectedArrivalTime = ZonedDateTime.parse(call.expectedArrivalTime as String),
        aimedDepartureTime = ZonedDateTime.parse(call.aimedDepartureTime as String),
        expectedDepartureTime = ZonedDateTime.parse(call.expectedDepartureTime as String),
        realtime = call.realtime,
        forBoarding = call.forBoarding,
        forAlighting = call.forAlighting,
        cancellation = call.cancellation,
        date = LocalDate.parse(call.date as String),
        frontText = call.destinationDisplay?.frontText,
        serviceJourneyId = serviceJourneyId,
        situations = call.situations.map { Situation(it.situationFragment) }.distinct(),
        notices = call.notices.map { Notice(it) }
    )

    /** The call's notices; none when it has no list. */
    fun assembleNotices(): List<Notice> = notices.orEmpty()

    /** The call's situations; none when it has no list. */
    fun assembleSituations(): List<Situation> = situations.orEmpty()

    /** This call as a departure from [quay]. */
    fun toPathwayDeparture(quay: Quay): PathwayDeparture =
        PathwayDeparture(
            realtime = realtime,
            preferredDepartureTime = preferredDepartureTime,
            quayPublicCode = quay.publicCode.orEmpty(),
            quayId = quay.quayId,
            serviceJourneyId = serviceJourneyId.orEmpty(),
            departureDate = date,
            aimedDepartureTime = aimedDepartureTime
        )

    override fun describeContents(): Int = 0

    /**
     * Nullable values are written behind a presence flag (0 for null, 1 otherwise); the times as
     * their ISO strings. [CREATOR] reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (quay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            quay.writeToParcel(parcel, flags)
        }
        parcel.writeString(aimedArrivalTime.toString())
        parcel.writeString(expectedArrivalTime?.toString())
        parcel.writeString(aimedDepartureTime.toString())
        parcel.writeString(expectedDepartureTime?.toString())
        parcel.writeInt(if (realtime) 1 else 0)
        parcel.writeInt(if (forBoarding) 1 else 0)
        parcel.writeInt(if (forAlighting) 1 else 0)
        parcel.writeInt(if (cancellation) 1 else 0)
        parcel.writeString(date.toString())
        parcel.writeString(frontText)
        parcel.writeString(serviceJourneyId)
        if (situations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(situations.size)
            situations.forEach { it.writeToParcel(parcel, flags) }
        }
        if (notices == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(notices.size)
            notices.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EstimatedCall> = object : Parcelable.Creator<EstimatedCall> {
            override fun createFromParcel(parcel: Parcel): EstimatedCall =
                EstimatedCall(
                    quay = if (parcel.readInt() == 0) null else Quay.CREATOR.createFromParcel(parcel),
                    aimedArrivalTime = ZonedDateTime.parse(parcel.readString()!!),
                    expectedArrivalTime = parcel.readString()?.let { ZonedDateTime.parse(it) },
                    aimedDepartureTime = ZonedDateTime.parse(parcel.readString()!!),
                    expectedDepartureTime = parcel.readString()?.let { ZonedDateTime.parse(it) },
                    realtime = parcel.readInt() != 0,
                    forBoarding = parcel.readInt() != 0,
                    forAlighting = parcel.readInt() != 0,
                    cancellation = parcel.readInt() != 0,
                    date = LocalDate.parse(parcel.readString()!!),
                    frontText = parcel.readString(),
                    serviceJourneyId = parcel.readString(),
                    situations = if (parcel.readInt() == 0) null else
                        List(parcel.readInt()) { Situation.CREATOR.createFromParcel(parcel) },
                    notices = if (parcel.readInt() == 0) null else
                        List(parcel.readInt()) { parcel.readParcelable<Notice>(Notice::class.java.classLoader)!! }
                )

            override fun newArray(size: Int): Array<EstimatedCall?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds one quay (a single stop point within a stop place) as a Place that can be passed through a
 * Parcel, built from several GraphQL fragment shapes through secondary constructors. Each
 * constructor fills only what its fragment carries and leaves the rest empty, null or at
 * coordinates 0,0. The tariff zones, transport mode and public code together decide how the quay
 * is drawn. writeToParcel and CREATOR must write and read the fields in exactly the same order,
 * including a present/absent flag before each list.
 */
package no.calvadex.mobile.reise.model.entur

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.graphql.fragment.QuayFragment
import no.calvadex.mobile.reise.graphql.fragment.QuayWithDeparturesFragment
import no.calvadex.mobile.reise.graphql.fragment.SituationFragment
import no.calvadex.mobile.reise.graphql.type.TransportMode
import situation.filterSituations
import transport.toTransportationType
import kotlinx.parcelize.parcelableCreator

data class Quay(
    override val id: String,
    override val name: String,
    override val latLng: LatLng,
    override val locality: String,
    override val county: String,
    val quayId: String,
    val description: String?,
    val publicCode: String?,
    var transportMode: TransportMode,
    var estimatedCalls: List<EstimatedCall>?,
    var situations: List<Situation>?,
    var lines: List<Line>?,
    val tariffZones: List<TariffZone>?
) : Place(), Parcelable {

    /**
     * The icon values are computed on each access from the current transportMode, so changing that
     * var changes the icon.
     */
    override val type = PlaceType.QUAY
    override val icon get() = transportMode.toTransportationType().iconResource
    override val whiteIcon get() = transportMode.toTransportationType().whiteIconResource

    /**
     * Returns the same fixed label whatever the context.
     */
    override fun getTypeName(context: Context): String {
        return "Quay"
    }

    /**
     * Picks the first zone whose id contains "RUT:TariffZone" and not "5V"; it is null when
     * tariffZones is null, empty or has no such zone.
     */
    val ruterTariffZone: String?
        get() = tariffZones
            ?.firstOrNull { it.id.contains("RUT:TariffZone") && !it.id.contains("5V") }
            ?.name

    val isRailOrMetro: Boolean
        get() = transportMode == TransportMode.rail || transportMode == TransportMode.metro

    /**
     * Needs all three checks: not rail or metro, a matching zone from ruterTariffZone, and a
     * public code of one or two letters or digits. For example, a bus quay with such a zone and
     * code "A1" gives true, code "101" fails on length, and code "" fails the regex because it
     * needs at least one character.
     */
    fun shouldBeShownWithYellowPuck(): Boolean {
        if (isRailOrMetro) {
            return false
        }

        ruterTariffZone ?: return false
        val publicCode = this.publicCode ?: return false

        return publicCode.length <= 2 && publicCode.matches(Regex("[A-Za-z0-9]+"))
    }

    /**
     * The id is the parent stop place id when there is one, otherwise the stop place id, while
     * quayId keeps the quay's own id. A null or empty description falls back to the stop place
     * name, the mode is the first listed one or unknown, and null tariff zone entries are dropped.
     */
    constructor(apollo: QuayFragment) : this(
        id = apollo.stopPlace!!.parent?.id ?: apollo.stopPlace!!.id,
        name = apollo.name,
        latLng = LatLng(apollo.latitude!!, apollo.longitude!!),
        locality = "",
        county = "",
        quayId = apollo.id,
        description = if (apollo.description.isNullOrEmpty()) apollo.stopPlace!!.name else apollo.description,
        publicCode = apollo.publicCode,
        transportMode = apollo.stopPlace!!.transportModes?.firstOrNull() ?: TransportMode.unknown,
        estimatedCalls = emptyList(),
        situations = emptyList(),
        lines = null,
        tariffZones = apollo.stopPlace!!.tariffZones.asSequence()
            .map { it?.tariffZone }
            .filterNotNull()
            .map { TariffZone(it) }
            .toList()
    )

    // Builds the quay from the fragment, then replaces its situations with the given ones
    constructor(
        apollo: QuayFragment,
        situations: List<SituationFragment.Situation>
    ) : this(apollo) {
        this.situations = filterSituations(
            situations.map { s ->
                Situation(s)
            }.filterNotNull(),
            null,
            null
        )
    }

    /**
     * Carries only ids and name; coordinates are 0,0 and every list is null.
     */
    constructor(apollo: SituationFragment.Quay) : this(
        id = apollo.stopPlace!!.parent?.id ?: apollo.stopPlace!!.id,
        name = apollo.name,
        latLng = LatLng(0.0, 0.0),
        locality = "",
        county = "",
        quayId = apollo.id,
        description = null,
        publicCode = null,
        transportMode = TransportMode.unknown,
        estimatedCalls = null,
        situations = null,
        lines = null,
        tariffZones = null
    )

    /**
     * Description and public code are empty strings rather than null, and tariffZones is null, so
     * shouldBeShownWithYellowPuck is false for these quays.
     */
    constructor(
        id: String,
        quayId: String,
        transportMode: TransportMode,
        name: String
    ) : this(
        id = id,
        name = name,
        latLng = LatLng(0.0, 0.0),
        locality = "",
        county = "",
        quayId = quayId,
        description = "",
        publicCode = "",
        transportMode = transportMode,
        estimatedCalls = null,
        situations = null,
        lines = null,
        tariffZones = null
    )

    /**
     * Only the departures are filled, sorted by preferredDepartureTime from earliest to latest;
     * the ids and name are blank.
     */
    constructor(apollo: QuayWithDeparturesFragment) : this(
        id = "",
        name = "",
        latLng = LatLng(0.0, 0.0),
        locality = "",
        county = "",
        quayId = "",
        description = null,
        publicCode = null,
        transportMode = TransportMode.unknown,
        estimatedCalls = apollo.estimatedCalls
            .map { EstimatedCall(it) }
            .sortedBy { it.preferredDepartureTime },
        situations = null,
        lines = null,
        tariffZones = null
    )

    companion object {
        /** Reads a quay written by writeToParcel, as the bundles that hold one read it back. */
        fun createFromParcel(parcel: Parcel): Quay = CREATOR.createFromParcel(parcel)

        // JvmField exposes CREATOR as a static field, which is where Android looks for a
        // Parcelable's creator.
        @JvmField
        val CREATOR: Parcelable.Creator<Quay> = object : Parcelable.Creator<Quay> {
            override fun createFromParcel(parcel: Parcel): Quay {
                return Quay(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    latLng = parcel.readParcelable(Quay::class.java.classLoader)!!,
                    locality = parcel.readString()!!,
                    county = parcel.readString()!!,
                    quayId = parcel.readString()!!,
                    description = parcel.readString(),
                    publicCode = parcel.readString(),
                    transportMode = TransportMode.valueOf(parcel.readString()!!),
                    estimatedCalls = if (parcel.readInt() == 0) null else
                        mutableListOf<EstimatedCall>().apply {
                            // The size written after the presence flag controls how many elements
                            // are read.
                            repeat(parcel.readInt()) {
                                add(EstimatedCall.CREATOR.createFromParcel(parcel))
                            }
                        },
                    situations = if (parcel.readInt() == 0) null else
                        mutableListOf<Situation>().apply {
                            repeat(parcel.readInt()) {
                                add(Situation.CREATOR.createFromParcel(parcel))
                            }
                        },
                    lines = if (parcel.readInt() == 0) null else
                        mutableListOf<Line>().apply {
                            repeat(parcel.readInt()) {
                                // Line uses the creator generated by kotlinx.parcelize rather than
                                // a hand-written one.
                                add(parcelableCreator<Line>().createFromParcel(parcel))
                            }
                        },
                    tariffZones = if (parcel.readInt() == 0) null else
                        mutableListOf<TariffZone>().apply {
                            repeat(parcel.readInt()) {
                                add(TariffZone.CREATOR.createFromParcel(parcel))
                            }
                        }
                )
            }

            override fun newArray(size: Int): Array<Quay?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as a 0/1 presence flag, then its size and its elements, so null and
     * empty lists come back as they went in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeParcelable(latLng, flags)
        parcel.writeString(locality)
        parcel.writeString(county)
        parcel.writeString(quayId)
        parcel.writeString(description)
        parcel.writeString(publicCode)
        // The mode is stored by name and read back with valueOf, which throws if the name is not a
        // TransportMode constant.
        parcel.writeString(transportMode.name)
        // Copying the var into a local lets the null check smart-cast it, and the loop uses that
        // one snapshot.
        val estimatedCalls = estimatedCalls
        if (estimatedCalls == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(estimatedCalls.size)
            for (element in estimatedCalls) {
                element.writeToParcel(parcel, flags)
            }
        }
        val situations = situations
        if (situations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(situations.size)
            for (element in situations) {
                element.writeToParcel(parcel, flags)
            }
        }
        val lines = lines
        if (lines == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lines.size)
            for (element in lines) {
                element.writeToParcel(parcel, flags)
            }
        }
        val tariffZones = tariffZones
        if (tariffZones == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tariffZones.size)
            for (element in tariffZones) {
                element.writeToParcel(parcel, flags)
            }
        }
    }

    override fun onClick(activity: Activity, db: AppDatabase) {
    }
}

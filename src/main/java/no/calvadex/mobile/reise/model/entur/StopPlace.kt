/*
 * Models a public-transport stop as a Place. It can be built from a GraphQL stop-with-quays
 * fragment or from plain ids, and it can be flattened to and from a Parcel. The ordered
 * transportModes list drives the display: index 0 picks the main icon and type name, and indices 1
 * to 3 pick the extra icons and names, giving 0 or an empty string when a slot is missing. Quays
 * and lines are not written to the Parcel, so a parcelled copy comes back with both null.
 */
package no.calvadex.mobile.reise.model.entur

import transportmodes.TransportModeOrder
import transportmodes.flowsOrdered
import transportmodes.quayPlace
import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import transport.toTransportationType
import app.place.mapping.DatabaseHolder
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.graphql.fragment.StopPlaceWithQuaysFragment
import no.calvadex.mobile.reise.graphql.fragment.StopPlaceWithQuaysWithDeparturesFragment
import no.calvadex.mobile.reise.graphql.type.TransportMode

/**
 * Collects the modes listed on each quay's stop place, skipping null quays and null entries. It
 * then flattens them, removes duplicates, sorts with TransportModeOrder and keeps only modes
 * contained in flowsOrdered; because filtering comes after sorting, that order is kept. A fragment
 * with null quays yields an empty list.
 */
private fun StopPlaceWithQuaysFragment.transportModesOf() = quays
        ?.mapNotNull { it?.quayFragment?.stopPlace?.transportModes?.filterNotNull() }
        ?.flatten()
        ?.distinct()
        ?.sortedWith(TransportModeOrder())
        ?.filter { it in flowsOrdered }
        ?: emptyList()

class StopPlace(
        override val id: String,
        override val name: String,
        override val locality: String,
        override val county: String,
        override val latLng: LatLng,
        var transportModes: List<TransportMode>) : Place(),
        Parcelable {
    @Transient
    override val type = PlaceType.STOPPLACE
    override val icon: Int
        get() = primaryTransportMode.toTransportationType().iconResource

    // A transport name of 0 means there is no string resource, so the fixed text "Stop" is
    // returned instead. An empty mode list reaches this point through TransportMode.unknown.
    override fun getTypeName(context: Context) =
            primaryTransportMode.toTransportationType().transportName.takeIf { it != 0 }
                    ?.let { context.getString(it) }
                    ?: "Stop"

    var quays: List<Quay>? = null
    var lines: List<Line>? = null
    override val whiteIcon: Int
        get() = primaryTransportMode.toTransportationType().whiteIconResource

    // Falls back to TransportMode.unknown when the list is empty, so the icon and type-name
    // getters always have a mode to map.
    val primaryTransportMode get() = transportModes.getOrElse(0) { TransportMode.unknown }

    @VisibleForTesting
    val secondaryTransportMode get() = transportModes.getOrNull(1)

    @VisibleForTesting
    val thirdTransportMode get() = transportModes.getOrNull(2)

    @VisibleForTesting
    val fourthTransportMode get() = transportModes.getOrNull(3)

    // Is 0 when the stop has fewer than two modes. The third and fourth icons and all white
    // variants follow the same rule for three and four modes.
    val secondaryIcon: Int
        get() = secondaryTransportMode?.toTransportationType()?.iconResource ?: 0
    val thirdIcon: Int
        get() = thirdTransportMode?.toTransportationType()?.iconResource ?: 0
    val fourthIcon: Int
        get() = fourthTransportMode?.toTransportationType()?.iconResource ?: 0

    // Returns an empty string both when there is no second mode and when its transport name is 0,
    // so callers only need to test for emptiness. The third and fourth variants behave the same
    // way.
    fun getSecondaryTypeName(context: Context): String {
        return secondaryTransportMode?.toTransportationType()?.transportName
                .let { if (it != null && it != 0) context.getString(it) else "" }
    }

    fun getThirdTypeName(context: Context): String {
        return thirdTransportMode?.toTransportationType()?.transportName
                .let { if (it != null && it != 0) context.getString(it) else "" }
    }

    fun getFourthTypeName(context: Context): String {
        return fourthTransportMode?.toTransportationType()?.transportName
                .let { if (it != null && it != 0) context.getString(it) else "" }
    }

    val whiteSecondaryIcon: Int
        get() = secondaryTransportMode?.toTransportationType()?.whiteIconResource ?: 0
    val whiteThirdIcon: Int
        get() = thirdTransportMode?.toTransportationType()?.whiteIconResource ?: 0
    val whiteFourthIcon: Int
        get() = fourthTransportMode?.toTransportationType()?.whiteIconResource ?: 0

    // Latitude and longitude are asserted non-null, so a fragment missing either one throws
    // NullPointerException. County is left blank, and a missing description becomes an empty
    // locality.
    constructor(stopPlace: StopPlaceWithQuaysFragment) :
            this(
                    id = stopPlace.stopPlaceFragment.id,
                    name = stopPlace.stopPlaceFragment.name,
                    locality = stopPlace.stopPlaceFragment.description ?: "",
                    county = "",
                    latLng = LatLng(stopPlace.stopPlaceFragment.latitude!!,
                            stopPlace.stopPlaceFragment.longitude!!),
                    transportModes = stopPlace.transportModesOf()

            ) {
        // Null quay entries are dropped before mapping, and the rest are sorted with quayPlace. A
        // fragment whose quays are null leaves this property null rather than empty.
        this.quays = stopPlace.quays?.mapNotNull { it?.let { quay -> Quay(quay.quayFragment) } }?.sortedWith(
                quayPlace)
    }

    // Uses a placeholder position at 0,0 and no modes, so primaryTransportMode is unknown and
    // every extra icon is 0.
    constructor(id: String, name: String) : this(
            id = id,
            name = name,
            locality = "",
            county = "",
            latLng = LatLng(0.0, 0.0),
            transportModes = emptyList()

    )

    constructor(id: String, name: String, transportModes: List<TransportMode>) : this(
            id = id,
            name = name,
            locality = "",
            county = "",
            latLng = LatLng(0.0, 0.0),
            transportModes = transportModes

    )

    // Always throws after delegating, so this constructor never hands out an instance.
    constructor(stopPlace: StopPlaceWithQuaysWithDeparturesFragment) : this(
            id = "",
            name = "",
            locality = "",
            county = "",
            latLng = LatLng(0.0, 0.0),
            transportModes = listOf()
    ) {
        // Building a stop place from a departures fragment is not supported
        throw NullPointerException()
    }

    override fun onClick(activity: Activity, db: AppDatabase) {
        // A tapped stop counts as a recently used place.
        DatabaseHolder(db).addRecentPlace(this)
    }

    // Besides base Place equality, two stops must have the same second-mode icon. Two stops that
    // both lack a second mode both have icon 0, so they pass this check.
    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) return false
        return other is StopPlace && other.secondaryIcon == secondaryIcon
    }

    // Mixes secondaryIcon into the base hash so that stops that are equal under equals also hash
    // alike.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + secondaryIcon.hashCode()
        return result
    }

    // The write order must match createFromParcel field for field. Modes are stored as a count
    // followed by each enum name; two modes are written as 2, then the first name, then the
    // second.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(locality)
        out.writeString(county)
        out.writeParcelable(latLng, flags)
        out.writeInt(transportModes.size)

        transportModes.forEach { out.writeString(it.name) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StopPlace> {

        /**
         * Reads values back in write order. Each stored name must match a TransportMode constant,
         * otherwise valueOf throws IllegalArgumentException. Every string is asserted non-null.
         */
        override fun createFromParcel(parcel: Parcel): StopPlace {
            return StopPlace(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    locality = parcel.readString()!!,
                    county = parcel.readString()!!,
                    latLng = parcel.readParcelable(StopPlace::class.java.classLoader)!!,
                    transportModes = (0 until parcel.readInt()).map { TransportMode.valueOf(parcel.readString()!!) }
            )
        }

        override fun newArray(size: Int): Array<StopPlace?> {
            return arrayOfNulls(size)
        }
    }
}

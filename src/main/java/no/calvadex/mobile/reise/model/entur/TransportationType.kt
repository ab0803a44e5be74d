/*
 * Defines each way of travelling the app can show or search by. Every constant pairs a stable
 * number and a default search setting with icons, a display name, a color, a gaTransportName label
 * and an apiName. Constants override only the properties that differ, so isRailOrMetro and
 * isTransportMode act as shared defaults. fromInt turns a stored number back into a constant, and
 * toEnturTransportMode maps a constant to the generated GraphQL TransportMode enum.
 */
package no.calvadex.mobile.reise.model.entur

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.graphql.type.TransportMode

/**
 * fromInt looks constants up by value, so each constant needs a distinct number.
 * enabledInSearchByDefault is false only for the two airport constants.
 */
enum class TransportationType(
    val value: Int,
    val enabledInSearchByDefault: Boolean,
) {
    /**
     * WALKING and OTHER set isTransportMode to false. They give 0 instead of string and color
     * resource ids, and leave both names empty, so these values carry meaning only where
     * isTransportMode is true.
     */
    WALKING(0, true) {
        override val isTransportMode = false
        override val iconResource: Int = R.drawable.ic_walk_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_walk_selected_white_24
        override val transportName = 0
        override val gaTransportName = ""
        override val transportColor = 0
        override val apiName = ""
    },
    BUS(1, true) {
        override val iconResource: Int = R.drawable.ic_bus_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_bus_selected_white_24
        override val transportName = R.string.trip_detail_bus
        override val gaTransportName = "Buss"
        override val transportColor = R.color.transport_bus
        override val apiName = "bus"
    },
    BOAT(2, true) {
        override val iconResource: Int = R.drawable.ic_boat_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_boat_selected_white_24
        override val transportName = R.string.trip_detail_boat
        override val gaTransportName = "Båt"
        override val transportColor = R.color.transport_boat
        override val apiName = "boat"
    },
    TRAIN(3, true) {
        override val isRailOrMetro = true
        override val iconResource: Int = R.drawable.ic_train_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_train_selected_white_24
        override val transportName = R.string.trip_detail_train
        override val gaTransportName = "Tog"
        override val transportColor = R.color.transport_train
        override val apiName = "train"
    },
    TRAM(4, true) {
        override val iconResource: Int = R.drawable.ic_tram_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_tram_selected_white_24
        override val transportName = R.string.trip_detail_tram
        override val gaTransportName = "Trikk"
        override val transportColor = R.color.transport_tram
        override val apiName = "tram"
    },
    METRO(5, true) {
        override val isRailOrMetro = true
        override val iconResource: Int = R.drawable.ic_metro_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_metro_selected_white_24
        override val transportName = R.string.trip_detail_metro
        override val gaTransportName = "T-bane"
        override val transportColor = R.color.transport_metro
        override val apiName = "metro"
    },
    /**
     * Reuses the walking icons. It is also the constant fromInt returns for a number that no
     * constant has.
     */
    OTHER(6, true) {
        override val isTransportMode = false
        override val iconResource: Int = R.drawable.ic_walk_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_walk_selected_white_24
        override val transportName = 0
        override val gaTransportName = ""
        override val transportColor = 0
        override val apiName = ""
    },
    /**
     * Uses the bus icons but has its own name and the shared airport color. Setting isRailOrMetro
     * to false here repeats the default.
     */
    AIRPORT_BUS(7, false) {
        override val isRailOrMetro = false
        override val iconResource: Int = R.drawable.ic_bus_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_bus_selected_white_24
        override val transportName = R.string.airport_bus_name
        override val gaTransportName = "Flybuss"
        override val transportColor = R.color.transport_airport
        override val apiName = "airportbus"
    },
    AIRPORT_TRAIN(8, false) {
        override val isRailOrMetro = true
        override val iconResource: Int = R.drawable.ic_train_selected_black_24
        override val whiteIconResource: Int = R.drawable.ic_train_selected_white_24
        override val transportName = R.string.airport_train_name
        override val gaTransportName = "Flytog"
        override val transportColor = R.color.transport_airport
        override val apiName = "airporttrain"
    }
    ;

    /**
     * True only for TRAIN, METRO and AIRPORT_TRAIN, the constants that override it.
     */
    open val isRailOrMetro: Boolean = false
    open val isTransportMode: Boolean = true
    abstract val iconResource: Int
    abstract val whiteIconResource: Int
    @get:StringRes abstract val transportName: Int
    abstract val gaTransportName: String
    @get:ColorRes abstract val transportColor: Int
    abstract val apiName: String

    /**
     * Only the five plain modes get a matching TransportMode. WALKING, OTHER and both airport
     * constants fall to unknown, so AIRPORT_TRAIN does not map to rail even though isRailOrMetro
     * is true for it.
     */
    fun toEnturTransportMode(): TransportMode =
        when (this) {
            BUS -> TransportMode.bus
            // The GraphQL enum calls boat travel water and train travel rail, so these names
            // differ from apiName.
            BOAT -> TransportMode.water
            TRAIN -> TransportMode.rail
            TRAM -> TransportMode.tram
            METRO -> TransportMode.metro
            else -> TransportMode.unknown
        }

    /**
     * fromInt builds a map from value to constant on each call and reads it with getValue. For
     * example, fromInt(8) gives AIRPORT_TRAIN, while fromInt(-1) gives the map's default.
     */
    companion object {
        // Unknown values fall back to OTHER.
        fun fromInt(value: Int) =
            entries.associateBy(
                { it.value },
                { it },
            ).withDefault { OTHER }.getValue(value)
    }
}

package transport

import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.model.entur.TransportationType

/**
 * The app's transport type for a journey-planner mode, the inverse of
 * [TransportationType.toEnturTransportMode]; modes the app has no type for become
 * [TransportationType.OTHER].
 */
fun TransportMode.toTransportationType(): TransportationType =
    when (this) {
        TransportMode.bus -> TransportationType.BUS
        TransportMode.water -> TransportationType.BOAT
        TransportMode.rail -> TransportationType.TRAIN
        TransportMode.tram -> TransportationType.TRAM
        TransportMode.metro -> TransportationType.METRO
        else -> TransportationType.OTHER
    }

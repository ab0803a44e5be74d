package zone

import app.zones.ZoneType

/**
 * How a purchase route's zones are laid out, as the purchase screens tell them apart: zones with
 * fixed borders, or a radius around the start zone.
 */
sealed interface RouteZoneType {
    companion object {
        /** The layout of [type]; null for a type the app does not know. */
        fun of(type: ZoneType): RouteZoneType? = when (type) {
            ZoneType.ZONE_TO_ZONE -> FixedZoneType
            ZoneType.RADIUS -> RadiusZoneType
            ZoneType.UNKNOWN -> null
        }
    }
}

/** Zones with fixed borders (a trip from zone to zone), which the zone map can draw. */
object FixedZoneType : RouteZoneType

/** A radius around the start zone. */
object RadiusZoneType : RouteZoneType

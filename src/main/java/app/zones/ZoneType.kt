package app.zones

/**
 * How a product's validity area is given: a radius around a start zone, a trip from one zone to
 * another, or a type the app does not know. The server names them "Radius" and "ZoneToZone"; the
 * database and the product modules use [code] (a zone route needs type 1).
 */
enum class ZoneType(val code: Int) {
    UNKNOWN(0),
    ZONE_TO_ZONE(1),
    RADIUS(2);

    companion object {
        /** The type with the server's name; null or any other text gives UNKNOWN. */
        @JvmStatic
        fun parseType(type: String?): ZoneType = when (type) {
            "Radius" -> RADIUS
            "ZoneToZone" -> ZONE_TO_ZONE
            else -> UNKNOWN
        }

        @JvmStatic
        fun parse(type: String): ZoneType = parseType(type)
    }
}

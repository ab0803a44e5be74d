package app.routecard

/**
 * The route card tab a route was picked in: from one stop to another, or by zones.
 */
enum class SourceTab {
    FROM_TO,
    ZONES
}

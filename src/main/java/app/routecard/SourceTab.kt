package app.routecard

/**
 * The route card tab a route was picked in: from one stop to another, or by zones.
 */
enum class SourceTab {
    FROM_TO,
    ZONES;

    /** The tab's page in the route card's pager: the tabs in their order, from 0. */
    val position: Int
        get() = ordinal
}

package app.routecard

/**
 * The legs a route card can show for a ticket action: the outbound trip, the return trip and the
 * arrival (which never has an action of its own).
 */
enum class RouteTab {
    OUTBOUND,
    RETURN,
    ARRIVAL,
}

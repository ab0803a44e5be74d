package no.calvadex.mobile.reise.graphql.type

/**
 * The journey planner's TransportMode enum. [rawValue] is the name the server sends; a value the
 * app does not know is read as [UNKNOWN__].
 */
enum class TransportMode(val rawValue: String) {
    air("air"),
    bus("bus"),
    cableway("cableway"),
    water("water"),
    funicular("funicular"),
    lift("lift"),
    rail("rail"),
    metro("metro"),
    taxi("taxi"),
    tram("tram"),
    trolleybus("trolleybus"),
    monorail("monorail"),
    coach("coach"),
    unknown("unknown"),
    UNKNOWN__("UNKNOWN__"),
}

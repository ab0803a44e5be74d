package no.calvadex.mobile.reise.graphql.type

/**
 * The journey planner's Mode enum, the mode of one leg of a trip. [rawValue] is the name the
 * server sends; a value the app does not know is read as [UNKNOWN__].
 */
enum class Mode(val rawValue: String) {
    air("air"),
    bicycle("bicycle"),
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
    foot("foot"),
    car("car"),
    scooter("scooter"),
    UNKNOWN__("UNKNOWN__"),
}

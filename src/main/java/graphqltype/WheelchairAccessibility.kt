package graphqltype

/**
 * The journey planner's WheelchairBoarding enum: whether a journey or stop can be boarded with a
 * wheelchair. [rawValue] is the name the server sends; a value the app does not know is read as
 * [UNKNOWN__].
 */
enum class WheelchairAccessibility(val rawValue: String) {
    noInformation("noInformation"),
    possible("possible"),
    notPossible("notPossible"),
    UNKNOWN__("UNKNOWN__"),
}

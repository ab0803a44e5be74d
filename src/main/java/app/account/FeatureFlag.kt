package app.account

/**
 * The features that can be switched on and off without an app update. [key] is the flag's name
 * at the flag sources (the remote configuration and the server's feature endpoint).
 */
enum class FeatureFlag(@JvmField val key: String) {
    /** The journey planner tab. */
    TRAVEL_PLANNER("travel_planner"),

    /** The city bike tab in the navigation bar. */
    NAVBAR_CITY_BIKE("navbar_city_bike"),

    /** The city bike tab also offers scooters, and is named so. */
    NAVBAR_CITY_SCOOTER("navbar_city_scooter"),

    /** Journey proposals for the saved places on the find-journey screen. */
    JOURNEYS("journeys"),

    /** The find-journey screen searches journeys between the chosen places. */
    FIND_JOURNEY("find_journey"),
}

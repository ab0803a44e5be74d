package app.navigation

/**
 * The tabs of the main screen's bottom navigation bar, in the bar's order; the selected one is
 * stored by name.
 */
enum class BottomNavTab {
    TravelPlanner,
    CityBike,
    Tickets,
    RealtimeFavorites,
}

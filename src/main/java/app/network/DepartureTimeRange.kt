package app.network

/**
 * How far ahead realtime departures are asked for. [timeRange] is the same window in seconds,
 * the unit of the journey planner's timeRange argument.
 */
enum class DepartureTimeRange(val hours: Int) {
    NINE_HOURS(9);

    val timeRange: Int
        get() = hours * 3600
}

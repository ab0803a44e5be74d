package app.transit.graphql

/**
 * Entries may be null, so callers must skip null trip patterns.
 */
data class Trip(
    val tripPatterns: List<TripPattern2?>,
)

package entities

/**
 * A row of closest_stops: the stop [stopId] was the [orderIndex]-th closest (0 the closest) to
 * the position fixed at [timeOfFix].
 */
data class ClosestStop(
    val id: Int,
    val orderIndex: Int,
    val timeOfFix: Long,
    val stopId: String,
)

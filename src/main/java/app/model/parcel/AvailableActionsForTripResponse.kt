package app.model.parcel

/**
 * The server's answer to which ticket actions a trip can be bought with: the action ids, and a
 * message for the traveller (shown when there are none).
 */
data class AvailableActionsForTripResponse(
    val userMessage: String?,
    val actionIds: List<Int>,
)

package app.location.model

/**
 * A stop or zone that a ticket is valid in, with the ticket action it was bought for.
 */
interface TicketLocation : StopName {
    var action: Int
    val ownerId: Int
    val stopId: String?
    val zoneId: String
    val stopName: String?
    val zoneName: String?

    fun hasValidity(): Boolean

    fun isValid(): Boolean

    companion object {
        /** The bundle key of a ticket's parcelled locations. */
        const val LOCATIONS_KEY = "ticketLocations"
    }
}

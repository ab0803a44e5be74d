package app.location.model

/**
 * A zone (or a stop in one) as the zone lists hold it: owner, ids and names, without the ticket
 * action that a [TicketLocation] carries. Like those, it can stand in a ticket's valid area.
 */
interface ZoneLocationItem : StopName {
    val ownerId: Int
    val zoneId: String
    val zoneName: String
    val stopId: String?
    val stopName: String?

    fun hasValidity(): Boolean
}

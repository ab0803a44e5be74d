package app.model.parcel

/**
 * What is known of a stop that a ticket names: where it is and who runs it.
 */
interface StopInfo {
    val ownerId: Int
    val stopId: String
    val stopName: String
    val zoneId: String
    val operatorName: String?
}

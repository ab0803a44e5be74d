package app.account

import app.location.model.LocationItem
import app.location.model.StopName
import app.location.model.TicketLocation
import app.location.model.ZoneLocationItem
import app.ticket2.Zone

// The points of a purchase's valid area as resolvePurchaseLocations reads them: a ticket's points
// are TicketLocations, which carry their product owner; the zone lists' items carry the same
// fields, and a pickup code's items know their stop and zone but no owner.

/** The product owner of this point; only ticket and zone-list points carry one. */
internal fun StopName.ownerId(): Int = when (this) {
    is TicketLocation -> ownerId
    is ZoneLocationItem -> ownerId
    is Zone -> ownerId
    else -> throw IllegalArgumentException("No product owner on " + javaClass.name)
}

/** The stop of this point, or null when the point is a zone. */
internal fun StopName.getStopId(): String? = when (this) {
    is TicketLocation -> stopId
    is ZoneLocationItem -> stopId
    is LocationItem -> getStopId()
    else -> null
}

/** The zone of this point (for a stop, the zone it lies in); only asked of points that have one. */
internal fun StopName.zoneId(): String =
    zoneIdOrNull() ?: throw IllegalArgumentException("No zone on " + javaClass.name)

private fun StopName.zoneIdOrNull(): String? = when (this) {
    is TicketLocation -> zoneId
    is ZoneLocationItem -> zoneId
    is LocationItem -> getZoneId()
    else -> null
}

/** Whether this point names a zone. */
internal fun StopName.hasZone(): Boolean = !zoneIdOrNull().isNullOrEmpty()

/** Whether this point is a stop rather than a zone. */
internal fun StopName.isStop(): Boolean = getStopId() != null

/** The zone's name, or null when the point does not carry one. */
internal fun StopName.zoneName(): String? = when (this) {
    is TicketLocation -> zoneName
    is ZoneLocationItem -> zoneName
    is LocationItem -> if (getStopId() == null) getName() else null
    else -> null
}

package app.ticket

import app.location.model.StopName
import app.location.model.ZoneLocationItem
import app.ticket2.PickupCodeZone
import app.ticket2.TicketZone

/** Whether this location of a valid area is a zone rather than a stop. */
val StopName.isZoneItem: Boolean
    get() = this is TicketZone || this is PickupCodeZone || this is ZoneLocationItem

package app.location.model

import android.os.Parcelable
import app.model.parcel.StopInfo

/**
 * A stop or zone named in a ticket's valid area: the first, middle and last of them are shown.
 * Any of the app's ticket and pickup-code locations can stand here; they travel as Parcelables.
 */
interface StopName : Parcelable {
    /**
     * The id of the zone this stop or zone lies in: the change-zones screen compares it with the
     * zones of a newly picked route. Null for a location that names no zone.
     */
    val displayName: String?
        get() = when (this) {
            is TicketLocation -> zoneId
            is ZoneLocationItem -> zoneId
            is LocationItem -> getZoneId()
            is StopInfo -> zoneId
            else -> null
        }
}

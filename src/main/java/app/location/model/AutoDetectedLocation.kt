package app.location.model

import app.model.parcel.AutoDetectedUserCoordinates

/**
 * A location picked for the traveller from the detected position: the zone (and stop) found
 * there, and the coordinates they were found from.
 */
abstract class AutoDetectedLocation : AbstractPickedLocation() {
    abstract fun getSecondaryZone(): ZoneItem?

    abstract fun getCoordinates(): AutoDetectedUserCoordinates?

    /** Whether nothing was found at the position: no zone to pick. */
    fun isEmpty(): Boolean = getZone() == null
}

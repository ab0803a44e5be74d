package app.location.model

import app.model.parcel.AutoDetectedUserCoordinates

/**
 * A location picked for the traveller from the detected position: the zone (and stop) found
 * there, and the coordinates they were found from.
 */
abstract class AutoDetectedLocation : AbstractPickedLocation() {
    abstract fun getSecondaryZone(): ZoneItem?

    abstract fun getCoordinates(): AutoDetectedUserCoordinates?

    /**
     * The zone the detected place gives (the detected stop's zone, or the zone at the position);
     * null when none was found, and then the place can't fill a route end.
     */
    val location: ZoneItem?
        get() = getZone()

    /** The coordinates of a location the search uses, which has been detected and so has them. */
    fun getCoordinate(): AutoDetectedUserCoordinates =
        checkNotNull(getCoordinates()) { "Detected location without coordinates" }

    /** The detected position ([getCoordinate]), as the journey screen reads it. */
    val position: AutoDetectedUserCoordinates
        get() = getCoordinate()

    /** Whether nothing was found at the position: no zone to pick. */
    fun isEmpty(): Boolean = getZone() == null

    /** Whether the detection is done: both the zone and the position are known. */
    fun isComplete(): Boolean = getZone() != null && getCoordinates() != null

    /** The zone the traveller is in, that a zone search puts first ([getZone]). */
    val userContext: ZoneItem?
        get() = getZone()
}

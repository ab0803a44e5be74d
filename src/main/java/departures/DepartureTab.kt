package departures

import no.calvadex.mobile.reise.model.Capacity
import no.calvadex.mobile.reise.model.CapacityQuality

/**
 * One tab of a stop's departure list: when the departure leaves (as shown: "now", minutes or a
 * clock time), from which quay, and how full the vehicle is expected to be.
 */
data class DepartureTab(
    val departureTime: String,
    val quayPublicCode: String,
    val capacity: Capacity?,
    val capacityQuality: CapacityQuality?,
)

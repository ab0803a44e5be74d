package routing

import app.location.model.StopName

/**
 * The backend's answer to a distance request (`v2/distance/...`): the route it settled on
 * ([summary]) and the answer's JSON as received ([profilesJson]), whose "profiles" list the priced
 * passenger profiles with their products.
 */
class DistanceResponse(
    @JvmField val summary: Summary,
    @JvmField val profilesJson: String,
) {
    /**
     * The route: how many zones it crosses, its ends and the zone travelled through (each a stop,
     * [app.ticket2.StopSummary], or a zone, [app.ticket2.Zone]), whether the ticket holds in all
     * zones, and the names the backend gave the ends.
     */
    class Summary(
        @JvmField val zones: Int,
        @JvmField val from: StopName?,
        @JvmField val to: StopName?,
        @JvmField val via: StopName?,
        @JvmField val validAllZones: Boolean,
        @JvmField val fromName: String?,
        @JvmField val toName: String?,
    )
}

package routing

import app.location.model.StopName

/**
 * The backend's answer to a distance request (`v2/distance/...`): the route it settled on
 * ([summary]) and the answer's JSON as received ([profilesJson]), whose "profiles" list the priced
 * passenger profiles with their products. [query] is the request it answers (a distance request,
 * kept untyped here so this class stands without the request's package); [price] and
 * [originalPrice] are the two optional ids the answer carries (the priced trip, and the product
 * template of the lowest price), handed on as the distance answer's maxPrice and minPrice.
 */
class DistanceResponse(
    @JvmField val summary: Summary,
    @JvmField val profilesJson: String,
    @JvmField val query: Any,
    @JvmField val price: Int?,
    @JvmField val originalPrice: Int?,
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

package network

import app.ticket2.StopRecord

/**
 * The server's answer to which stops lie closest to a position: the stops, closest first, and
 * the id of the zone the position lies in, null outside every zone.
 */
class ClosestStopsResponse(
    @JvmField val closestStops: List<StopRecord>,
    @JvmField val zoneId: String?,
)

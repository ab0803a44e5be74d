package app.model.parcel

import model.LegsPayload
import org.json.JSONObject

/**
 * Which ticket actions a planned trip can be bought with, as the trip-actions check asks it: the
 * trip's [legs], sent as a distance-price request sends them (`{"legs": [...]}`, see
 * [LegsPayload]); the tree shows no other field of this request.
 */
class AvailableActionsForTripRequest(private val legs: List<Leg2>) : JsonConvertible {
    override fun toJson(): JSONObject = LegsPayload(legs).toJson()
}

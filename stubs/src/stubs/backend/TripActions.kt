// Stand-in for the app's backend, which can't be had: the trip-actions check (`v2/tripActions/check`),
// answering from the owners' actions in the data file.
package stubs.backend

import org.json.JSONArray
import org.json.JSONObject

/**
 * Which ticket actions a planned trip can be bought with, as a trip's details ask it (the legs of
 * model.LegsPayload: `{"legs": [{"mode", "transportSubmode", "line", "fromQuay": {"tariffZones"},
 * "toQuay"}]}`): the actions whose transport submodes (`transportSubMode`) hold every leg's
 * submode, of an owner whose zones hold every leg's tariff zones, and that are sold for as many
 * zones as the trip passes (`maxNumberOfZones`, when the action gives one), as `{"actionId": [...],
 * "userMessage"}` (ResponseMapper.ParseUserMessage): the message names the actions found, or says
 * that none is valid for the whole trip.
 */
class TripActions(private val data: BackendData, private val language: String) {

    fun answer(request: JSONObject): JSONObject {
        val legList = JourneyPlanner.objects(request.optJSONArray("legs"))
        val tripZones = legList.flatMap { leg -> listOf("fromQuay", "toQuay").flatMap { JourneyPlanner.strings(leg.optJSONObject(it)?.optJSONArray("tariffZones")) } }.toSet()
        val owners = data.json.optJSONObject("owners") ?: JSONObject()
        val found = owners.keys().asSequence().flatMap { ownerId ->
            val owner = BackendData.localized(owners.getJSONObject(ownerId), language) as JSONObject
            val zoneIds = JourneyPlanner.objects(owner.optJSONArray("zones")).map { it.getString("zoneId") }.toSet()
            JourneyPlanner.objects(owner.optJSONArray("actions")).filter { action ->
                val submodes = JourneyPlanner.strings(action.optJSONArray("transportSubMode")).toSet()
                legList.isNotEmpty() && tripZones.size <= action.optInt("maxNumberOfZones", tripZones.size) &&
                    zoneIds.containsAll(tripZones) && legList.all { leg -> leg.optString("transportSubmode") in submodes }
            }.asSequence()
        }.toList()
        val message = if (found.isEmpty()) "No ticket in the app is valid for the whole trip."
        else found.joinToString(", ") { it.optString("name") }
        return JSONObject().put("actionId", JSONArray(found.map { it.getInt("id") })).put("userMessage", message)
    }
}

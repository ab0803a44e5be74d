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
        val legs = request.optJSONArray("legs") ?: JSONArray()
        val legList = (0 until legs.length()).map { legs.getJSONObject(it) }
        val owners = data.json.optJSONObject("owners") ?: JSONObject()
        val found = owners.keys().asSequence().flatMap { ownerId ->
            val owner = BackendData.localized(owners.getJSONObject(ownerId), language) as JSONObject
            val zoneIds = objects(owner.optJSONArray("zones")).map { it.getString("zoneId") }.toSet()
            val tripZones = legList.flatMap { leg -> listOf("fromQuay", "toQuay").flatMap { JourneyPlanner.strings(leg.optJSONObject(it)?.optJSONArray("tariffZones")) } }.toSet()
            objects(owner.optJSONArray("actions")).filter { action ->
                val submodes = JourneyPlanner.strings(action.optJSONArray("transportSubMode")).toSet()
                legList.isNotEmpty() && tripZones.size <= action.optInt("maxNumberOfZones", tripZones.size) && legList.all { leg ->
                    leg.optString("transportSubmode") in submodes &&
                        listOf("fromQuay", "toQuay").all { quay -> JourneyPlanner.strings(leg.optJSONObject(quay)?.optJSONArray("tariffZones")).all { it in zoneIds } }
                }
            }.asSequence()
        }.toList()
        val message = if (found.isEmpty()) "No ticket in the app is valid for the whole trip."
        else found.joinToString(", ") { it.optString("name") }
        return JSONObject().put("actionId", JSONArray(found.map { it.getInt("id") })).put("userMessage", message)
    }

    private fun objects(array: JSONArray?): List<JSONObject> =
        if (array == null) emptyList() else (0 until array.length()).map { array.getJSONObject(it) }
}

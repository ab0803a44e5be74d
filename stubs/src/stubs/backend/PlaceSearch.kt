// Stand-in for the app's backend, which can't be had: the map server's place search (`map/search`),
// answering from the stops of the data file.
package stubs.backend

import org.json.JSONArray
import org.json.JSONObject

/**
 * The place search the search screen asks as `search?query&type&lat&lon` (api.SearchApi): the
 * stops of the data file whose name or municipality holds every word of the query, as the
 * geocoder's features (`geometry.coordinates` longitude first, `properties` as
 * reise.network.converters.Properties reads them: a stop is a `venue`, its categories name its
 * transport submodes, `distance` in kilometres from the asked position), closest first. Only the
 * asked layers (`type`, comma-separated; any when none) are searched; the data file holds venues.
 */
class PlaceSearch(private val data: BackendData, private val language: String) {

    fun answer(query: String, type: String?, latitude: Double?, longitude: Double?): JSONObject {
        val layers = type?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        if (layers.isNotEmpty() && "venue" !in layers) return JSONObject().put("features", JSONArray())
        val words = query.lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        val found = data.allStops().map { BackendData.localized(it, language) as JSONObject }
            .filter { stop ->
                val text = (stop.getString("name") + " " + stop.optString("municipalityName")).lowercase()
                words.isNotEmpty() && words.all { it in text }
            }
            .map { stop ->
                val distance = if (latitude == null || longitude == null) 0.0
                else distanceMeters(latitude, longitude, stop.getDouble("latitude"), stop.getDouble("longitude")) / 1000.0
                stop to distance
            }
            .sortedBy { it.second }
        return JSONObject().put("features", JSONArray(found.map { (stop, distance) -> feature(stop, distance) }))
    }

    private fun feature(stop: JSONObject, distanceKm: Double): JSONObject {
        val locality = stop.optString("municipalityName")
        // The geocoder's categories of a stop place: on-street bus stop, on-street tram stop.
        val categories = JourneyPlanner.strings(stop.optJSONArray("transportSubmodes")).mapNotNull {
            when (it) {
                "localBus" -> "onstreetBus"
                "cityTram" -> "onstreetTram"
                else -> null
            }
        }.distinct()
        val properties = JSONObject()
            .put("id", stop.getString("stopId"))
            .put("layer", "venue")
            .put("name", stop.getString("name"))
            .put("houseNumber", JSONObject.NULL)
            .put("street", JSONObject.NULL)
            .put("locality", locality)
            .put("county", stop.opt("countyName") ?: JSONObject.NULL)
            .put("label", if (locality.isEmpty()) stop.getString("name") else stop.getString("name") + ", " + locality)
            .put("category", JSONArray(categories))
            .put("distance", Math.round(distanceKm * 1000) / 1000.0)
        return JSONObject()
            .put("type", "Feature")
            .put("geometry", JSONObject().put("type", "Point").put("coordinates", JSONArray().put(stop.getDouble("longitude")).put(stop.getDouble("latitude"))))
            .put("properties", properties)
    }
}

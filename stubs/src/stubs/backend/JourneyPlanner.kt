// Stand-in for the app's backend, which can't be had: the journey planner's GraphQL endpoint
// (journey-planner/v3/graphql), answering the app's queries from the stops, lines, situations and
// city bike stations of the data file.
package stubs.backend

import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Answers one GraphQL request (`{"query", "variables", "operationName"}`) by its operation, the
 * name the app's query documents give: `favouriteDepartures` (the departures of stop places, from
 * each line's timetable: its stops in order, minutes between stops, first and last departure
 * from either end and the minutes between departures), `nearestStopPlaces`, `stopPlacesInArea`,
 * `bikeRentalStationsByBbox`, `singleModeTrip`, `trips` ([TripSearch]) and `getSituation`. Answers hold the fields the documents select, as
 * `{"data": ...}`; another operation gets `{"errors": [...]}`. Times of departures are epoch
 * milliseconds, the form the app's departure reader takes.
 */
class JourneyPlanner(private val data: BackendData, private val language: String) {
    internal val zone: ZoneId = ZoneId.of(data.json.optString("timeZone", "Europe/Oslo"))
    internal val stops: List<JSONObject> = data.allStops().map { BackendData.localized(it, language) as JSONObject }
    internal val lines: List<JSONObject> = (0 until data.array("lines").length()).map { data.array("lines").getJSONObject(it) }

    fun answer(request: JSONObject): JSONObject {
        val variables = request.optJSONObject("variables") ?: JSONObject()
        val operation = request.optString("operationName").ifEmpty {
            Regex("""^\s*query\s+(\w+)""").find(request.optString("query"))?.groupValues?.get(1) ?: ""
        }
        val result = when (operation) {
            "favouriteDepartures" -> JSONObject().put("stopPlaces", departures(variables))
            "nearestStopPlaces" -> JSONObject().put("nearest", nearest(variables))
            "stopPlacesInArea" -> JSONObject().put("stopPlacesByBbox", JSONArray(
                stops.filter { inBox(it, variables.getDouble("minLat"), variables.getDouble("minLon"), variables.getDouble("maxLat"), variables.getDouble("maxLon")) }
                    .map(::stopPlace)
            ))
            "bikeRentalStationsByBbox" -> JSONObject().put("bikeRentalStationsByBbox", bikeStations(variables))
            "singleModeTrip" -> JSONObject().put("trip", singleModeTrip(variables))
            "trips" -> JSONObject().put("trip", TripSearch(this, variables).trip())
            "getSituation" -> JSONObject().put("situation", situations().firstOrNull {
                it.getString("situationNumber") == variables.getString("situationNumber")
            }?.let(::situation) ?: JSONObject.NULL)
            else -> return JSONObject().put("errors", JSONArray().put(JSONObject().put("message", "Operation '$operation' is not served by the backend stand-in")))
        }
        return JSONObject().put("data", result)
    }

    /**
     * The asked stop places, each with its departures in the time range from now: at most
     * numDepartures per line and destination, 500 in all, soonest first, only of the white-listed
     * lines when any are named.
     */
    private fun departures(variables: JSONObject): JSONArray {
        val wanted = strings(variables.optJSONArray("lines")).toSet()
        val perLine = variables.optInt("numDepartures", 10)
        val now = System.currentTimeMillis()
        val until = now + variables.optLong("timeRange", 86400) * 1000
        val result = JSONArray()
        for (stopId in strings(variables.optJSONArray("stopPlaces"))) {
            val stop = stops.firstOrNull { it.getString("stopId") == stopId } ?: continue
            val calls = ArrayList<Pair<Long, JSONObject>>()
            for (line in lines) {
                if (wanted.isNotEmpty() && line.getString("id") !in wanted) continue
                val route = strings(line.getJSONArray("stops"))
                val index = route.indexOf(stopId)
                if (index < 0) continue
                // Both directions: from the first stop to the last, and back.
                for (direction in listOf(route, route.reversed())) {
                    val position = direction.indexOf(stopId)
                    if (position == direction.lastIndex) continue
                    val offset = position * line.getInt("minutesBetweenStops") * 60_000L
                    val destination = stops.firstOrNull { it.getString("stopId") == direction.last() }?.getString("name") ?: direction.last()
                    departureTimes(line, now - offset, until - offset).take(perLine).forEach { start ->
                        calls.add(start + offset to estimatedCall(line, destination, start + offset))
                    }
                }
            }
            calls.sortBy { it.first }
            result.put(JSONObject()
                .put("id", stopId)
                .put("name", stop.getString("name"))
                .put("latitude", stop.getDouble("latitude"))
                .put("longitude", stop.getDouble("longitude"))
                .put("estimatedCalls", JSONArray(calls.take(500).map { it.second })))
        }
        return result
    }

    /** The departures of [line] from the end of its route in [from, until), in epoch millis. */
    internal fun departureTimes(line: JSONObject, from: Long, until: Long): List<Long> {
        val first = LocalTime.parse(line.getString("firstDeparture")).toSecondOfDay()
        var last = LocalTime.parse(line.getString("lastDeparture")).toSecondOfDay()
        // A last departure at or before the first one is after midnight, on the next day.
        if (last <= first) last += 24 * 3600
        val headway = line.getInt("headwayMinutes") * 60
        val times = ArrayList<Long>()
        var day = Instant.ofEpochMilli(from).atZone(zone).toLocalDate().minusDays(1)
        val lastDay = Instant.ofEpochMilli(until).atZone(zone).toLocalDate()
        while (!day.isAfter(lastDay)) {
            val midnight = day.atStartOfDay(zone).toInstant().toEpochMilli()
            var second = first
            while (second <= last) {
                val time = midnight + second * 1000L
                if (time in from until until) times.add(time)
                second += headway
            }
            day = day.plusDays(1)
        }
        return times.sorted()
    }

    private fun estimatedCall(line: JSONObject, destination: String, time: Long): JSONObject {
        val lineSituations = situations().filter { line.getString("id") in strings(it.optJSONArray("lines")) }
            .map { JSONObject().put("situationNumber", it.getString("situationNumber")).put("participant", it.getString("id").substringBefore(':')) }
        val journeyLine = JSONObject()
            .put("id", line.getString("id"))
            .put("publicCode", line.getString("publicCode"))
            .put("presentation", JSONObject().put("colour", line.opt("colour") ?: JSONObject.NULL).put("textColour", line.opt("textColour") ?: JSONObject.NULL))
            .put("situations", JSONArray(lineSituations))
        // The timetable is all there is here: no live data, so a departure is as planned.
        return JSONObject()
            .put("serviceJourney", JSONObject().put("line", journeyLine))
            .put("destinationDisplay", JSONObject().put("frontText", destination))
            .put("aimedDepartureTime", time)
            .put("expectedDepartureTime", time)
            .put("realtime", false)
            .put("cancellation", false)
    }

    /**
     * A trip in one mode (the direct mode of `modes`: foot, the default, at walkSpeed, bicycle at
     * 5 m/s, car at 11 m/s) along the straight line between the two places (coordinates, or a stop
     * place by id), starting at dateTime, or ending then when arriveBy.
     */
    private fun singleModeTrip(variables: JSONObject): JSONObject {
        val from = position(variables.getJSONObject("from"))
        val to = position(variables.getJSONObject("to"))
        val mode = variables.optJSONObject("modes")?.optString("directMode")?.ifEmpty { null } ?: "foot"
        val speed = when (mode) {
            "bicycle" -> 5.0
            "car" -> 11.0
            else -> variables.optDouble("walkSpeed", 1.3).takeUnless { it.isNaN() } ?: 1.3
        }
        val distance = distanceMeters(from.first, from.second, to.first, to.second)
        val seconds = Math.round(distance / speed)
        val given = variables.get("dateTime").let { if (it is Number) Instant.ofEpochMilli(it.toLong()) else OffsetDateTime.parse(it.toString()).toInstant() }
        val start = if (variables.optBoolean("arriveBy")) given.minusSeconds(seconds) else given
        val end = start.plusSeconds(seconds)
        val leg = JSONObject()
            .put("aimedStartTime", isoTime(start))
            .put("aimedEndTime", isoTime(end))
            .put("mode", mode)
            .put("distance", Math.round(distance).toDouble())
            .put("pointsOnLink", JSONObject().put("points", polyline(listOf(from, to))))
        val pattern = JSONObject()
            .put("expectedStartTime", isoTime(start))
            .put("expectedEndTime", isoTime(end))
            .put("duration", seconds)
            .put("legs", JSONArray().put(leg))
        return JSONObject().put("tripPatterns", JSONArray().put(pattern))
    }

    /** A trip end's latitude and longitude: its coordinates, else those of the stop place it names. */
    private fun position(location: JSONObject): Pair<Double, Double> {
        location.optJSONObject("coordinates")?.let { return it.getDouble("latitude") to it.getDouble("longitude") }
        val stop = stops.firstOrNull { it.getString("stopId") == location.optString("place") }
            ?: throw IllegalArgumentException("Unknown place ${location.optString("place")}")
        return stop.getDouble("latitude") to stop.getDouble("longitude")
    }

    internal fun isoTime(instant: Instant): String = ISO_TIME.format(instant.atZone(zone))

    /** [points] in the encoded polyline form (five decimals) that pointsOnLink carries. */
    internal fun polyline(points: List<Pair<Double, Double>>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLon = 0L
        for ((lat, lon) in points) {
            val latE5 = Math.round(lat * 1e5)
            val lonE5 = Math.round(lon * 1e5)
            for (delta in listOf(latE5 - lastLat, lonE5 - lastLon)) {
                var value = if (delta < 0) (delta shl 1).inv() else delta shl 1
                while (value >= 0x20) {
                    out.append(((0x20 or (value and 0x1f).toInt()) + 63).toChar())
                    value = value shr 5
                }
                out.append((value + 63).toInt().toChar())
            }
            lastLat = latE5
            lastLon = lonE5
        }
        return out.toString()
    }

    /** The stop places within two kilometres of the asked position, closest first. */
    private fun nearest(variables: JSONObject): JSONObject {
        val latitude = variables.getDouble("latitude")
        val longitude = variables.getDouble("longitude")
        val edges = stops.map { it to distanceMeters(latitude, longitude, it.getDouble("latitude"), it.getDouble("longitude")) }
            .filter { it.second <= 2000.0 }
            .sortedBy { it.second }
            .take(if (variables.isNull("maximumResults")) 20 else variables.optInt("maximumResults", 20))
            .map { JSONObject().put("node", JSONObject().put("place", stopPlace(it.first)).put("distance", Math.round(it.second).toDouble())) }
        return JSONObject().put("edges", JSONArray(edges))
    }

    /** A stop as the stop place fragments select it, with one quay of the same place. */
    internal fun stopPlace(stop: JSONObject): JSONObject {
        val stopId = stop.getString("stopId")
        val modes = JSONArray(lines.filter { stopId in strings(it.getJSONArray("stops")) }.map { it.getString("transportMode") }.distinct())
        val zoneName = (BackendData.localized(data.owner(stop.getInt("ownerId").toString())?.optJSONArray("zones"), language) as JSONArray?)
            ?.let { zones -> (0 until zones.length()).map { zones.getJSONObject(it) }.firstOrNull { it.getString("zoneId") == stop.getString("zoneId") } }
            ?.getString("name")
        val tariffZones = JSONArray().put(JSONObject().put("__typename", "TariffZone").put("id", stop.getString("zoneId")).put("name", zoneName ?: JSONObject.NULL))
        val quay = JSONObject()
            .put("__typename", "Quay")
            .put("id", stopId.replace("StopPlace", "Quay"))
            .put("name", stop.getString("name"))
            .put("latitude", stop.getDouble("latitude"))
            .put("longitude", stop.getDouble("longitude"))
            .put("description", JSONObject.NULL)
            .put("publicCode", JSONObject.NULL)
            .put("wheelchairAccessible", "noInformation")
            .put("stopPlace", JSONObject().put("id", stopId).put("description", JSONObject.NULL).put("transportMode", modes)
                .put("tariffZones", tariffZones).put("parent", JSONObject.NULL))
        return JSONObject()
            .put("__typename", "StopPlace")
            .put("id", stopId)
            .put("name", stop.getString("name"))
            .put("description", JSONObject.NULL)
            .put("latitude", stop.getDouble("latitude"))
            .put("longitude", stop.getDouble("longitude"))
            .put("transportMode", modes)
            .put("tariffZones", tariffZones)
            .put("parent", JSONObject.NULL)
            .put("quays", JSONArray().put(quay))
    }

    /** The city bike stations in the asked box; the free spaces are the capacity less the bikes. */
    private fun bikeStations(variables: JSONObject): JSONArray {
        val stations = BackendData.localized(data.array("bikeStations"), language) as JSONArray
        return JSONArray((0 until stations.length()).map { stations.getJSONObject(it) }
            .filter { inBox(it, variables.getDouble("minimumLatitude"), variables.getDouble("minimumLongitude"), variables.getDouble("maximumLatitude"), variables.getDouble("maximumLongitude")) }
            .map {
                JSONObject()
                    .put("id", it.getString("id"))
                    .put("name", it.getString("name"))
                    .put("bikesAvailable", it.getInt("bikesAvailable"))
                    .put("spacesAvailable", it.getInt("capacity") - it.getInt("bikesAvailable"))
                    .put("realtimeOccupancyAvailable", false)
                    .put("allowDropoff", it.optBoolean("allowDropoff", true))
                    .put("networks", it.optJSONArray("networks") ?: JSONArray())
                    .put("longitude", it.getDouble("longitude"))
                    .put("latitude", it.getDouble("latitude"))
            })
    }

    internal fun situations(): List<JSONObject> = (0 until data.array("situations").length()).map { data.array("situations").getJSONObject(it) }

    /** A situation as the situation fragment selects it; its lines and stop places are looked up by id. */
    internal fun situation(source: JSONObject): JSONObject {
        fun texts(name: String) = JSONArray((0 until (source.optJSONArray(name)?.length() ?: 0)).map {
            JSONObject(source.getJSONArray(name).getJSONObject(it).toString()).put("__typename", "MultilingualString")
        })
        val lineIds = strings(source.optJSONArray("lines"))
        val stopIds = strings(source.optJSONArray("stopPlaces"))
        return JSONObject()
            .put("__typename", "PtSituationElement")
            .put("id", source.getString("id"))
            .put("situationNumber", source.getString("situationNumber"))
            .put("summary", texts("summary"))
            .put("description", texts("description"))
            .put("advice", texts("advice"))
            .put("lines", JSONArray(lines.filter { it.getString("id") in lineIds }.map {
                JSONObject().put("id", it.getString("id")).put("publicCode", it.getString("publicCode")).put("transportMode", it.getString("transportMode"))
            }))
            .put("quays", JSONArray())
            .put("stopPlaces", JSONArray(stops.filter { it.getString("stopId") in stopIds }.map {
                JSONObject().put("id", it.getString("stopId")).put("name", it.getString("name"))
            }))
            .put("validityPeriod", source.optJSONObject("validityPeriod") ?: JSONObject.NULL)
            .put("infoLinks", source.optJSONArray("infoLinks") ?: JSONArray())
    }

    private fun inBox(place: JSONObject, minLat: Double, minLon: Double, maxLat: Double, maxLon: Double): Boolean =
        place.getDouble("latitude") in minLat..maxLat && place.getDouble("longitude") in minLon..maxLon

    companion object {
        private val ISO_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

        /** The strings of [array]; none for a missing one. */
        @JvmStatic
        fun strings(array: JSONArray?): List<String> = (0 until (array?.length() ?: 0)).map { array!!.getString(it) }

        /** The objects of [array]; none for a missing one. */
        @JvmStatic
        fun objects(array: JSONArray?): List<JSONObject> = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }
    }
}

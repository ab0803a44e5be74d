// Stand-in for the app's backend, which can't be had: the journey planner's trip search (the
// `trips` operation of journey-planner/v3/graphql), by the timetables of the data file's lines.
package stubs.backend

import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.time.OffsetDateTime

/**
 * The trips of one `trips` request ([variables]) by the lines' timetables, as the query selects
 * them: from the stop place an end names, else from the stop closest to its coordinates, walked to
 * or from at walkSpeed; by a line that runs from the one stop to the other or, where none does, by
 * two lines with a change at a stop they share, minimumTransferTime apart (two minutes when not
 * given). The first numTripPatterns (8) leaving at dateTime or later, or with arriveBy the last
 * arriving by then, only by lines of the asked transport modes; a trip that another leaves later
 * than and arrives earlier than is left out. No live data: every time is as planned.
 */
internal class TripSearch(private val planner: JourneyPlanner, private val variables: JSONObject) {
    private val modes = variables.optJSONObject("modes")?.optJSONArray("transportModes")
        ?.let { list -> (0 until list.length()).mapNotNull { list.optJSONObject(it)?.optString("transportMode")?.ifEmpty { null } } }
        .orEmpty()
    private val walkSpeed = variables.optDouble("walkSpeed", 1.3).takeUnless { it.isNaN() || it <= 0 } ?: 1.3
    private val transferMillis = (if (variables.isNull("minimumTransferTime")) 120 else variables.getInt("minimumTransferTime")) * 1000L

    /** One end of the trip: its stop, and the walk between the stop and the asked coordinates (none when the end names the stop). */
    private class End(val stop: JSONObject, val walk: Pair<Double, Double>?, val meters: Double, val millis: Long)

    /** A ride on [line] along [route] (one direction of its stops), leaving the route's first stop at [start]. */
    private class Ride(val line: JSONObject, val route: List<String>, val board: Int, val alight: Int, val start: Long) {
        private val step = line.getInt("minutesBetweenStops") * 60_000L
        val departure = start + board * step
        val arrival = start + alight * step
        fun timeAt(index: Int) = start + index * step
    }

    private class Pattern(val rides: List<Ride>, val start: Long, val end: Long)

    fun trip(): JSONObject {
        val from = end(variables.getJSONObject("from"))
        val to = end(variables.getJSONObject("to"))
        val given = variables.get("dateTime").let { if (it is Number) it.toLong() else OffsetDateTime.parse(it.toString()).toInstant().toEpochMilli() }
        val arriveBy = variables.optBoolean("arriveBy")
        val count = if (variables.isNull("numTripPatterns")) 8 else variables.optInt("numTripPatterns", 8)
        val fromId = from.stop.getString("stopId")
        val toId = to.stop.getString("stopId")
        // A day either side of the asked time holds every trip the answer can name.
        val windowStart = given - DAY
        val windowEnd = given + DAY
        var journeys: List<List<Ride>> = if (fromId == toId) emptyList() else rides(fromId, toId, windowStart, windowEnd).map { listOf(it) }
        if (fromId != toId && journeys.isEmpty()) journeys = changes(fromId, toId, windowStart, windowEnd)
        val candidates = journeys.map { Pattern(it, it.first().departure - from.millis, it.last().arrival + to.millis) }
            .filter { if (arriveBy) it.end <= given else it.start >= given }
        // One trip for each start and end: changing at another shared stop makes no other trip.
        val kept = candidates.filter { p -> candidates.none { q -> q.start >= p.start && q.end <= p.end && (q.start > p.start || q.end < p.end) } }
            .distinctBy { it.start to it.end }
        val chosen = if (arriveBy) kept.sortedByDescending { it.end }.take(count).sortedBy { it.start } else kept.sortedBy { it.start }.take(count)
        return JSONObject().put("tripPatterns", JSONArray(chosen.map { pattern(it, from, to) }))
    }

    /** The stop place [location] names, else the stop closest to its coordinates and the walk there. */
    private fun end(location: JSONObject): End {
        planner.stops.firstOrNull { it.getString("stopId") == location.optString("place") }?.let { return End(it, null, 0.0, 0) }
        val coordinates = location.getJSONObject("coordinates")
        val position = coordinates.getDouble("latitude") to coordinates.getDouble("longitude")
        val stop = planner.stops.minByOrNull { distanceMeters(position.first, position.second, it.getDouble("latitude"), it.getDouble("longitude")) }!!
        val meters = distanceMeters(position.first, position.second, stop.getDouble("latitude"), stop.getDouble("longitude"))
        return End(stop, position, meters, Math.round(meters / walkSpeed) * 1000)
    }

    /** The rides from stop [from] to stop [to] leaving [from] in [windowStart, windowEnd), by the lines of the asked modes. */
    private fun rides(from: String, to: String, windowStart: Long, windowEnd: Long): List<Ride> =
        planner.lines.filter { modes.isEmpty() || it.getString("transportMode") in modes }.flatMap { line ->
            val stopIds = JourneyPlanner.strings(line.getJSONArray("stops"))
            listOf(stopIds, stopIds.reversed()).flatMap { route ->
                val board = route.indexOf(from)
                val alight = route.indexOf(to)
                if (board < 0 || alight <= board) {
                    emptyList()
                } else {
                    val offset = board * line.getInt("minutesBetweenStops") * 60_000L
                    planner.departureTimes(line, windowStart - offset, windowEnd - offset).map { Ride(line, route, board, alight, it) }
                }
            }
        }

    /**
     * Two rides with a change at a stop the lines share: each first ride with the soonest second
     * one it reaches, and each second ride with the latest first one reaching it.
     */
    private fun changes(from: String, to: String, windowStart: Long, windowEnd: Long): List<List<Ride>> {
        val result = ArrayList<List<Ride>>()
        for (stop in planner.stops.map { it.getString("stopId") }.filter { it != from && it != to }) {
            val first = rides(from, stop, windowStart, windowEnd)
            val second = rides(stop, to, windowStart, windowEnd)
            for (a in first) second.filter { it.line !== a.line && it.departure >= a.arrival + transferMillis }.minByOrNull { it.departure }?.let { result.add(listOf(a, it)) }
            for (b in second) first.filter { it.line !== b.line && it.arrival + transferMillis <= b.departure }.maxByOrNull { it.arrival }?.let { result.add(listOf(it, b)) }
        }
        return result.distinctBy { trip -> trip.map { it.line.getString("id") to it.departure } }
    }

    private fun pattern(pattern: Pattern, from: End, to: End): JSONObject {
        val legs = JSONArray()
        from.walk?.let { legs.put(walk(it, position(from.stop), from.meters, pattern.start, pattern.rides.first().departure)) }
        pattern.rides.forEach { legs.put(leg(it)) }
        to.walk?.let { legs.put(walk(position(to.stop), it, to.meters, pattern.rides.last().arrival, pattern.end)) }
        return JSONObject()
            .put("expectedStartTime", time(pattern.start))
            .put("expectedEndTime", time(pattern.end))
            .put("duration", ((pattern.end - pattern.start) / 1000).toInt())
            .put("legs", legs)
    }

    private fun walk(from: Pair<Double, Double>, to: Pair<Double, Double>, meters: Double, start: Long, end: Long): JSONObject =
        JSONObject()
            .put("aimedStartTime", time(start)).put("expectedStartTime", time(start))
            .put("aimedEndTime", time(end)).put("expectedEndTime", time(end))
            .put("mode", "foot")
            .put("transportSubmode", JSONObject.NULL)
            .put("realtime", false)
            .put("distance", Math.round(meters).toDouble())
            .put("serviceJourney", JSONObject.NULL)
            .put("pointsOnLink", JSONObject().put("points", planner.polyline(listOf(from, to))))
            .put("fromEstimatedCall", JSONObject.NULL)
            .put("toEstimatedCall", JSONObject.NULL)
            .put("intermediateEstimatedCalls", JSONArray())
            .put("situations", JSONArray())

    /** A ride as a leg: its line and service journey, the calls where it is boarded, passes and is left. */
    private fun leg(ride: Ride): JSONObject {
        val line = ride.line
        val stops = (ride.board..ride.alight).map { index -> planner.stops.first { it.getString("stopId") == ride.route[index] } }
        val points = stops.map { position(it) }
        val meters = points.zipWithNext { a, b -> distanceMeters(a.first, a.second, b.first, b.second) }.sum()
        val destination = planner.stops.firstOrNull { it.getString("stopId") == ride.route.last() }?.getString("name") ?: ride.route.last()
        val situations = JSONArray(planner.situations().filter { line.getString("id") in JourneyPlanner.strings(it.optJSONArray("lines")) }.map { planner.situation(it) })
        val direction = if (ride.route.first() == JourneyPlanner.strings(line.getJSONArray("stops")).first()) 1 else 2
        val journeyLine = JSONObject()
            .put("__typename", "Line")
            .put("id", line.getString("id"))
            .put("publicCode", line.getString("publicCode"))
            .put("transportMode", line.getString("transportMode"))
            .put("presentation", JSONObject().put("colour", line.opt("colour") ?: JSONObject.NULL).put("textColour", line.opt("textColour") ?: JSONObject.NULL))
            .put("notices", line.optJSONArray("notices") ?: JSONArray())
            .put("authority", line.optJSONObject("authority") ?: JSONObject.NULL)
            .put("situations", JSONArray())
        val serviceJourney = JSONObject()
            .put("__typename", "ServiceJourney")
            .put("id", line.getString("id").replace(":Line:", ":ServiceJourney:") + "-$direction-" + ride.start / 60_000)
            .put("privateCode", JSONObject.NULL)
            .put("line", journeyLine)
            .put("situations", JSONArray())
            .put("wheelchairAccessible", "noInformation")
            .put("notices", JSONArray())
        val date = Instant.ofEpochMilli(ride.start).atZone(planner.zone).toLocalDate().toString()
        fun call(offset: Int) = JSONObject()
            .put("__typename", "EstimatedCall")
            .put("quay", planner.stopPlace(stops[offset]).getJSONArray("quays").getJSONObject(0))
            .put("aimedArrivalTime", time(ride.timeAt(ride.board + offset))).put("expectedArrivalTime", time(ride.timeAt(ride.board + offset)))
            .put("actualArrivalTime", JSONObject.NULL)
            .put("aimedDepartureTime", time(ride.timeAt(ride.board + offset))).put("expectedDepartureTime", time(ride.timeAt(ride.board + offset)))
            .put("actualDepartureTime", JSONObject.NULL)
            .put("realtime", false)
            .put("forBoarding", true)
            .put("forAlighting", true)
            .put("cancellation", false)
            .put("date", date)
            .put("destinationDisplay", JSONObject().put("frontText", destination))
            .put("situations", JSONArray())
            .put("notices", JSONArray())
        return JSONObject()
            .put("aimedStartTime", time(ride.departure)).put("expectedStartTime", time(ride.departure))
            .put("aimedEndTime", time(ride.arrival)).put("expectedEndTime", time(ride.arrival))
            .put("mode", line.getString("transportMode"))
            .put("transportSubmode", line.opt("transportSubmode") ?: JSONObject.NULL)
            .put("realtime", false)
            .put("distance", Math.round(meters).toDouble())
            .put("serviceJourney", serviceJourney)
            .put("pointsOnLink", JSONObject().put("points", planner.polyline(points)))
            .put("fromEstimatedCall", call(0))
            .put("toEstimatedCall", call(stops.lastIndex))
            .put("intermediateEstimatedCalls", JSONArray((1 until stops.lastIndex).map { call(it) }))
            .put("situations", situations)
    }

    private fun position(stop: JSONObject) = stop.getDouble("latitude") to stop.getDouble("longitude")

    private fun time(millis: Long) = planner.isoTime(Instant.ofEpochMilli(millis))

    private companion object {
        const val DAY = 24 * 3600 * 1000L
    }
}

/*
 * Bundles several small callbacks behind one (Any?) -> Any? function, with kind choosing what to
 * do with the argument and the captured items list. Most kinds treat the argument as a placement
 * scope and place every Placeable in items, either at the origin or at a stored offset. Kind 5
 * looks up a cloud device named in a JSON object, kind 6 parses a real-time stop-place response
 * into the list, and kind 7 forwards the argument to each stored function. The items list is
 * shared, mutable and may be null; every kind except 2 dereferences it with !! and throws when it
 * is null.
 */
package app.ticket.notification

import androidx.compose.ui.unit.IntOffset
import app.cloud.CloudDevice
import app.cloud.DeviceSelection
import app.model.parcel.DateTimeUtils
import app.model.parcel.RealtimeDeparture
import app.ticket2.RealtimeFavorite
import common.jsonObjects
import common.optBooleanOrNull
import common.optNumberOrNull
import extensions.optStringOrNull
import java.time.LocalDateTime
import org.json.JSONObject
import androidx.compose.ui.layout.Placeable

class InfoDataLambda(
    val items: MutableList<Any?>?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Returns null for kinds 0 and 3 and a DeviceSelection or null for kind 5. Every other kind
     * returns Unit, including kind 6 after parseJson.
     */
    override fun invoke(any: Any?): Any? {
        when (kind) {
            0 -> {
                items!![any as Int]
                return null
            }
            1 -> {
                // placeRelative mirrors the x position in right-to-left layouts, whereas place,
                // used by kinds 4 and 10, never mirrors.
                val scope = any as Placeable.PlacementScope
                for (i in 0 until items!!.size) {
                    with(scope) { (items[i] as Placeable).placeRelative(0, 0) }
                }
            }
            2 -> {
                val scope = any as Placeable.PlacementScope
                // A null list is allowed here and simply places nothing.
                if (items != null) {
                    for (i in 0 until items.size) {
                        // Each entry must be a Pair of a Placeable and an IntOffset; any other shape throws a
                        // cast error.
                        val pair = items[i] as Pair<*, *>
                        with(scope) { (pair.first as Placeable).place(pair.second as IntOffset) }
                    }
                }
            }
            3 -> {
                items!![any as Int]
                return null
            }
            4 -> {
                val scope = any as Placeable.PlacementScope
                for (i in 0 until items!!.size) {
                    with(scope) { (items[i] as Placeable).place(0, 0) }
                }
            }
            5 -> {
                val json = any as JSONObject
                val instanceName = json.getString("instanceName")
                val validTickets = json.getBoolean("validTickets")
                // A missing instanceName or validTickets key makes getString or getBoolean throw.
                // The first device with a matching instanceName wins, and no match yields null.
                val device = items!!.firstOrNull {
                    (it as CloudDevice).instanceName == instanceName
                } as CloudDevice?
                return if (device == null) {
                    null
                } else {
                    DeviceSelection(
                        cloudDevice = device,
                        validTickets = validTickets
                    )
                }
            }
            6 -> parseJson(any as String)
            7 -> {
                // Each entry must be a one-argument function, and all of them receive the same
                // argument in list order.
                for (i in 0 until items!!.size) {
                    @Suppress("UNCHECKED_CAST")
                    (items[i] as (Any?) -> Any?).invoke(any)
                }
            }
            8 -> {
                val scope = any as Placeable.PlacementScope
                for (i in 0 until items!!.size) {
                    with(scope) { (items[i] as Placeable).placeRelative(0, 0) }
                }
            }
            9 -> {
                val scope = any as Placeable.PlacementScope
                for (i in 0..items!!.lastIndex) {
                    with(scope) { (items[i] as Placeable).placeRelative(0, 0) }
                }
            }
            10 -> {
                val scope = any as Placeable.PlacementScope
                for (i in 0 until items!!.size) {
                    with(scope) { (items[i] as Placeable).place(0, 0) }
                }
            }
            else -> {
                val scope = any as Placeable.PlacementScope
                for (i in 0 until items!!.size) {
                    // placeRelativeWithLayer also gives each child its own graphics layer.
                    with(scope) { (items[i] as Placeable).placeRelativeWithLayer(0, 0) }
                }
            }
        }
        return Unit
    }

    /**
     * Walks data.stopPlaces and, for each estimated call, finds or creates a RealtimeFavorite in
     * items for the stop, line and destination, then appends a RealtimeDeparture to it. Required
     * fields are read with get calls, so a missing one throws JSONException part way through. The
     * entries added up to that point stay in the list.
     */
    private fun parseJson(json: String) {
        val favoriteList = items!!
        val jsonRtpi = JSONObject(json).getJSONObject("data").getJSONArray("stopPlaces")

        for (stop in jsonRtpi.jsonObjects()) {
            val stopId = stop.getString("id")
            val stopName = stop.getString("name")
            val stopLat = stop.getDouble("latitude")
            val stopLon = stop.getDouble("longitude")
            val estDepJar = stop.getJSONArray("estimatedCalls")

            for (dep in estDepJar.jsonObjects()) {
                val line = dep.getJSONObject("serviceJourney").getJSONObject("line")
                val presentation = line.getJSONObject("presentation")
                val destinationDisplay = dep.getJSONObject("destinationDisplay")
                val lineId = line.getString("id")
                val lineName = line.getString("publicCode")
                val destinationName = destinationDisplay.getString("frontText")
                // Line colours are optional and stay null when absent.
                val lineColor = presentation.optStringOrNull("colour")
                val lineTextColor = presentation.optStringOrNull("textColour")
                val f = RealtimeFavorite(
                    stopId,
                    stopName,
                    lineId,
                    lineName,
                    destinationName,
                    lineColor,
                    lineTextColor,
                    stopLat.toString(),
                    stopLon.toString(),
                    false,
                    false
                )
                // Reuse an equal favorite already in the list, otherwise add the new one
                val level2 = favoriteList.firstOrNull {
                    (it as RealtimeFavorite) == f
                } as RealtimeFavorite? ?: f.also { favoriteList.add(it) }

                val lineJour = dep.getJSONObject("serviceJourney").getJSONObject("line")
                // uniqueJourneyID is read from the same serviceJourney.line object as lineId, so
                // both hold the line's id.
                val uniqueJourneyID = lineJour.getString("id")
                val isCancelled = dep.optBooleanOrNull("cancellation") ?: false
                val sitArr = lineJour.getJSONArray("situations")
                // Situations without a situationNumber are dropped rather than stored as null.
                val situations = (0 until sitArr.length()).map {
                    sitArr.getJSONObject(it).optStringOrNull("situationNumber")
                }.filterNotNull()

                val destinationName2 = dep.getJSONObject("destinationDisplay").getString("frontText")
                val dd = dep.optNumberOrNull("aimedDepartureTime")
                val ed = dep.optNumberOrNull("expectedDepartureTime")

                // A missing aimed or expected time leaves that field null. Present numbers are
                // truncated to Long before conversion.
                val departureTime: LocalDateTime? = dd?.let { DateTimeUtils.dateTimeFromMillis(it.toLong()) }
                val realTimeDepartureTime: LocalDateTime? = ed?.let { DateTimeUtils.dateTimeFromMillis(it.toLong()) }

                // A departure counts as real-time only when the realtime key is present and true.
                val isRealTime = if (dep.has("realtime")) dep.getBoolean("realtime") else false

                val d = RealtimeDeparture(
                    stopId,
                    uniqueJourneyID,
                    destinationName2,
                    departureTime,
                    realTimeDepartureTime,
                    isRealTime,
                    ArrayList(situations),
                    isCancelled,
                )
                // The departure goes onto level2, so departures from several calls with equal
                // favorites accumulate on one shared list entry.
                level2.realTimeDepartures.add(d)
            }
        }
    }
}

/*
 * Reads one pickup code JSON object into typed fields while it is being constructed. Keys read
 * with getInt, getBoolean, getString or getJSONArray are required and throw JSONException when
 * missing, while the ContextUtils opt helpers yield null instead.
 */
package app.pickup2

import app.context.ContextUtils
import app.ui2.DateUtils
import app.zones.ZoneType
import app.ticket2.TicketProfile
import org.json.JSONObject

class PickupCodeDto(json: JSONObject) {
    val ownerName = ContextUtils.optStringOrNull(json, "ownerName")
    val productTemplateId = json.getInt("productTemplateId")
    val actionId = ContextUtils.optIntOrNull(json, "actionId")
    /**
     * Each passenger object goes through PickupJsonParser.passengers, whose results are then cast
     * to TicketProfile.
     */
    val passengers = ContextUtils.mapObjects(json.getJSONArray("passengers"), PickupJsonParser.passengers).map { it as TicketProfile }
    val adjacentZones = json.getBoolean("adjacentZones")
    val nrOfZones = json.getInt("nrOfZones")
    val validAllZones = json.getBoolean("validAllZones")
    /**
     * An ISO date string becomes epoch milliseconds; a missing startDate stays null.
     */
    val startDate = ContextUtils.optStringOrNull(json, "startDate")?.let {
        val millis = DateUtils.parseIsoMillis(it)
        millis
    }
    val zoneType = run {
        val zoneType = json.getString("zoneType")
        ZoneType.parseType(zoneType)
    }

    /**
     * Keeps only each zone's zoneId; null when there is no zones array.
     */
    val zoneIds = ContextUtils.optArray(json, "zones")?.let { a ->
        ( 0 until a.length()).map { i-> a.getJSONObject(i).getString("zoneId") }
    }

    val stopIds = ContextUtils.optArray(json, "stops")?.let { a ->
        ( 0 until a.length()).map { i-> a.getJSONObject(i).getString("stopId") }
    }
}

/*
 * Parses a trip's zone JSON into a zone count, via and prefix text, up to three optional zones and
 * an adjacency flag. Each present zone object becomes a Zone with id 0L, holding its name both as
 * given and upper-cased in the Norwegian locale. The from and to zones are then wrapped as
 * ZoneLocation, while via stays a plain Zone.
 */
package app.zone.model

import app.context.ContextUtils
import app.location.model.ZoneItem as ZoneLocation
import app.ticket2.Zone
import app.ui2.LocaleUtils
import org.json.JSONObject

class TripZones(json: JSONObject) {
    val zoneCount: Int
    val via: String
    val prefix: String
    val zoneFrom: ZoneLocation?
    val zoneTo: ZoneLocation?
    val zoneVia: Zone?
    val adjacentZones: Boolean

    init {
        // getInt throws JSONException when nrOfZones is missing or not numeric, which makes the
        // whole constructor fail.
        zoneCount = json.getInt("nrOfZones")
        via = ContextUtils.readString(json, "via")
        prefix = ContextUtils.readString(json, "prefix")

        // Each zone keeps its name both as given and upper-cased.
        val zoneFromObj = ContextUtils.readObject(json, "zoneFrom")
        // Once zoneFrom is present, ownerId, zoneId and zoneName are all required. A missing key
        // throws instead of leaving the zone null.
        val parsedZoneFrom = if (zoneFromObj != null) {
            Zone(
                0L,
                zoneFromObj.getInt("ownerId"),
                zoneFromObj.getString("zoneId"),
                zoneFromObj.getString("zoneName"),
                zoneFromObj.getString("zoneName").uppercase(LocaleUtils.NORWEGIAN_LOCALE),
            )
        } else {
            null
        }
        // Null stays null here, so a trip without zoneFrom has no from location.
        zoneFrom = parsedZoneFrom?.let { ZoneLocation(it) }

        val zoneToObj = ContextUtils.readObject(json, "zoneTo")
        val parsedZoneTo = if (zoneToObj != null) {
            Zone(
                0L,
                zoneToObj.getInt("ownerId"),
                zoneToObj.getString("zoneId"),
                zoneToObj.getString("zoneName"),
                zoneToObj.getString("zoneName").uppercase(LocaleUtils.NORWEGIAN_LOCALE),
            )
        } else {
            null
        }
        zoneTo = parsedZoneTo?.let { ZoneLocation(it) }

        val zoneViaObj = ContextUtils.readObject(json, "zoneVia")
        zoneVia = if (zoneViaObj != null) {
            Zone(
                0L,
                zoneViaObj.getInt("ownerId"),
                zoneViaObj.getString("zoneId"),
                zoneViaObj.getString("zoneName"),
                zoneViaObj.getString("zoneName").uppercase(LocaleUtils.NORWEGIAN_LOCALE),
            )
        } else {
            null
        }

        // The flag falls back to false when readBoolean yields null.
        adjacentZones = ContextUtils.readBoolean(json, "adjacentZones") ?: false
    }
}

/*
 * A Parcelable list of tariff zone ids that serializes to JSON as one array field.
 */
package app.model.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class QuayToApita(val tariffZones: List<String>) : Parcelable {

    fun toJson(): JSONObject {
        val jsonTariffZones = JSONObject()
        val jsonTariffZoneNames = JSONArray()
        // Order is kept; an empty list yields {"tariffZones":[]}.
        for (zoneId in tariffZones) {
            jsonTariffZoneNames.put(zoneId)
        }
        jsonTariffZones.put("tariffZones", jsonTariffZoneNames)
        return jsonTariffZones
    }
}

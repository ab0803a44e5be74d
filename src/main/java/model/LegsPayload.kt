package model

import app.model.parcel.JsonConvertible
import app.model.parcel.Leg2
import app.model.parcel.QuayToApita
import org.json.JSONArray
import org.json.JSONObject

/**
 * The legs of a journey as a distance-price request sends them: {"legs": [...]}, each leg with
 * its mode, submode, line and the tariff zones of its from and to quays. Absent values are left
 * out rather than sent as null.
 */
class LegsPayload(private val legs: List<Leg2>) : JsonConvertible {
    override fun toJson(): JSONObject {
        val array = JSONArray()
        for (leg in legs) {
            val json = JSONObject()
            json.put("mode", leg.mode)
            json.putOpt("transportSubmode", leg.transportSubmode)
            leg.line?.let { json.put("line", JSONObject().put("id", it.id).put("authorityId", it.authorityId)) }
            leg.fromQuay?.items?.let { json.put("fromQuay", QuayToApita(it).toJson()) }
            leg.toQuay?.items?.let { json.put("toQuay", QuayToApita(it).toJson()) }
            array.put(json)
        }
        return JSONObject().put("legs", array)
    }
}

/*
 * Turns a JSONObject into one of four ticket records, picked by the kind each shared companion
 * instance was built with. The argument arrives as Any?, so anything but a JSONObject throws
 * ClassCastException, and the org.json getters throw JSONException on a missing key.
 */
package app.ticket2

import extensions.getDateMillis
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/** Maps ticket-related json objects; [kind] selects the result type. */
class JsonMapper(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(consumption: Any?): Any? {
        // Kinds 0, 1 and 2 each pick a record; any other kind, not only 3, yields a TicketZone.
        return when (kind) {
            0 -> {
                val json = consumption as JSONObject
                // Integer division truncates milliseconds to whole seconds, e.g. 1500 gives 1.
                val start = json.getDateMillis("startDate") / 1000L
                val expiry = json.getDateMillis("expirationDate") / 1000L
                CarnetConsumption(0, 0, start, expiry)
            }
            1 -> {
                val json = consumption as JSONObject
                val profileId = json.getInt("profileId")
                val nrOfPassengers = json.getInt("nrOfPassengers")
                val productId = json.getInt("productId")
                TicketProfile(0, 0, profileId, nrOfPassengers, productId)
            }
            2 -> (consumption as JSONObject).run {
                TicketStop(0L, 0, getInt("ownerId"), getString("stopId"), getString("zoneId"), getString("stopName"))
            }
            else -> (consumption as JSONObject).run {
                val ownerId = getInt("ownerId")
                val zoneId = getString("zoneId")
                TicketZone(0L, zoneId, 0, ownerId, getString("zoneName"))
            }
        }
    }

    companion object {
        /** Maps json to [CarnetConsumption].  */
        @JvmField val consumptionMapper = JsonMapper(1, 0)

        /** Maps json to [TicketProfile].  */
        @JvmField val profileMapper = JsonMapper(1, 1)

        /** Maps json to [TicketStop].  */
        @JvmField val stopMapper = JsonMapper(1, 2)

        /** Maps json to [TicketZone].  */
        @JvmField val zoneMapper = JsonMapper(1, 3)
    }
}

/*
 * Turns a single JSON object into a passenger, profile, stop or zone value, chosen by the integer
 * type fixed at construction. The private constructor means the four companion instances are the
 * only parsers, and they are passed as plain functions to JSON array mappers. Because invoke
 * returns Any, the companion also offers typed views that cast those same instances.
 */
package app.pickup2

import app.location.model.LocationItem
import app.ticket2.PickupCodeProfile
import app.ticket2.PickupCodeStop
import app.ticket2.PickupCodeZone
import app.ticket2.TicketProfile
import org.json.JSONObject

class PickupJsonParser private constructor(val type: Int) :
    (JSONObject) -> Any {

    /**
     * Types 0 and 1 read the same keys; productId becomes the passenger type id, and the first two
     * constructor arguments are set to 0.
     */
    override fun invoke(it: JSONObject): Any {
        when(type) {
            0 -> {
                val profileId = it.getInt("profileId");
                val quantity = it.getInt("nrOfPassengers");
                val passengerTypeId = it.getInt("productId");

                return TicketProfile(
                    0,
                    0,
                    profileId,
                    quantity,
                    passengerTypeId
                )
            }

            1 -> {
                val profileId = it.getInt("profileId");
                val quantity = it.getInt("nrOfPassengers");
                val passengerTypeId = it.getInt("productId");

                return PickupCodeProfile(
                    0,
                    0,
                    profileId,
                    quantity,
                    passengerTypeId
                )
            }

            // The stop's ownerId value is stored as its orderIndex, with primaryKey and index left
            // at 0.
            2 -> {
                return PickupCodeStop(
                    primaryKey = 0,
                    index = 0,
                    orderIndex = it.getInt("ownerId"),
                    stopId = it.getString("stopId"),
                    zoneId = it.getString("zoneId"),
                    stopName = it.getString("stopName"),
                )
            }

            else ->
                return PickupCodeZone(
                    primaryKey = 0,
                    index = 0,
                    orderIndex = it.getInt("ownerId"),
                    zoneId = it.getString("zoneId"),
                    zoneName = it.getString("zoneName")
                )
        }
    }

    companion object {
        /**
         * zones uses type 3, which lands in the else branch; any type other than 0, 1 or 2 would
         * parse as a zone too.
         */
        val passengers = PickupJsonParser(0)
        val profiles = PickupJsonParser(1)
        val stops = PickupJsonParser(2)
        val zones = PickupJsonParser(3)

        /** [profiles] under its element type: a pickup code's passenger profiles. */
        @Suppress("UNCHECKED_CAST")
        val ticketParser: (JSONObject) -> PickupCodeProfile = profiles as (JSONObject) -> PickupCodeProfile

        /** [zones] under the pickup code's location type. */
        @Suppress("UNCHECKED_CAST")
        val zoneParser: (JSONObject) -> LocationItem = zones as (JSONObject) -> LocationItem

        /** [stops] under the pickup code's location type. */
        @Suppress("UNCHECKED_CAST")
        val stopParser: (JSONObject) -> LocationItem = stops as (JSONObject) -> LocationItem
    }
}

/*
 * Holds one pickup code as a data class, so equals, hashCode and copy cover all twenty fields.
 * LocationItem is imported under the alias PickupCodeLocation for the locations list.
 */
package app.pickup2

import app.ticket2.PickupCodeProfile
import app.order.OrderType
import app.zones.ZoneType
import app.location.model.LocationItem as PickupCodeLocation

data class PickupCodeResponse(
    val pickupCode: String,
    val status: PickupCodeStatus,
    val pickupUrl: String,
    val pickupCodeId: Long,
    val orderType: OrderType,
    val name: String,
    val productTemplateId: Int,
    val actionId: Int,
    val purchased: Long,
    val cancelled: Long,
    val zoneType: ZoneType,
    val adjacentZones: Boolean,
    val numberOfZones: Int,
    val validAllZones: Boolean,
    val validArea: String,
    val priceText: String,
    val paymentText: String,
    val pickupCodeRef: String,
    val profiles: List<PickupCodeProfile>,
    val locations: List<PickupCodeLocation>
)

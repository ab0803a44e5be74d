package app.context

/**
 * The pickup-code completeness checks of this package (JourneyDescriptions.kt) under the name
 * their callers use: whether every stop or zone of a pickup code is stored locally.
 */
object PickupZoneUtils {
    @JvmStatic
    fun isPickupStopsComplete(pickupCodeId: Long): Boolean = isPickupCodeStopsComplete(pickupCodeId)

    @JvmStatic
    fun isPickupZonesComplete(pickupCodeId: Long): Boolean = isPickupCodeZonesComplete(pickupCodeId)
}

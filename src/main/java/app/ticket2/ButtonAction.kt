/*
 * Wraps one button's ticket action as a TicketModel that can be parceled. Each interface getter
 * returns a single constructor field, often under another name, so callers read those fields
 * through TicketModel; only isActive, isSelected and getGroupId compute or fix their value.
 * writeToParcel sets the parcel layout, and equals and hashCode cover every field.
 */
package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator
import app.products.IntegerList
import app.zones.ZoneType

class ButtonAction(@JvmField val actionId: Int,
                   @JvmField val zoneType: ZoneType,
                   @JvmField val maxPassengers: Int,
                   override val name: String,
                   @JvmField val minNumberOfZones: Int,
                   @JvmField val maxNumberOfZones: Int,
                   override val isDisplayStopsTabInRouteCard: Boolean,
                   @JvmField val isDisplayZoneTabInRouteCard: Boolean,
                   @JvmField val zoneStepper: Boolean,
                   @JvmField val modules: IntegerList,
                   @JvmField val transportSubMode: List<String>,
                   override val isFilterDestinations: Boolean,
                   @JvmField val productOwnerId: Int,
                   @JvmField val ticketMachineInfo: String) : TicketModel, Parcelable {

    override fun getQuantity(): Int {
        return maxPassengers
    }

    override fun getSortOrder(): Int {
        return actionId
    }

    override fun getDescription(): String {
        return ticketMachineInfo
    }

    override fun getValidity(): ZoneType {
        return zoneType
    }

    /**
     * Returns the same field as isValid below, so the two always agree for a button action.
     */
    override fun isRefundable(): Boolean {
        return zoneStepper
    }

    override fun getItems(): List<String> {
        return transportSubMode
    }

    /**
     * True only when minNumberOfZones equals maxNumberOfZones, read through the two getters below:
     * bounds 2 and 2 give true, 1 and 3 give false.
     */
    override fun isActive(): Boolean {
        return getSeatNumber() == getStatusCode()
    }

    override fun getPrice(): IntegerList {
        return modules
    }

    /**
     * A fixed flag taken from isDisplayZoneTabInRouteCard, not a time check, so the answer never
     * changes over the object's life.
     */
    override fun isExpired(): Boolean {
        return isDisplayZoneTabInRouteCard
    }

    override fun getSeatNumber(): Int {
        return minNumberOfZones
    }

    override fun getStatusCode(): Int {
        return maxNumberOfZones
    }

    /**
     * Reports productOwnerId, the same value TicketProduct returns here.
     */
    override fun getValidDays(): Int {
        return productOwnerId
    }

    /** The route card's stop tab stands for a shared (stop-based) product. */
    override fun isShared(): Boolean = isDisplayStopsTabInRouteCard

    override fun isTransferable(): Boolean = isFilterDestinations

    /** Counted-zone products are those with the zone stepper. */
    override fun isValid(): Boolean = zoneStepper

    // A button action has no selectable flag and no action group.
    override fun isSelected(): Boolean = false

    /**
     * Unlike TicketProduct, which returns its level's ordinal, this is null, so callers of
     * getGroupId must accept a missing group.
     */
    override fun getGroupId(): Int? = null

    override fun toString(): String {
        return "ButtonAction(actionId=$actionId, zoneType=$zoneType, maxPassengers=$maxPassengers, name=$name, minNumberOfZones=$minNumberOfZones, maxNumberOfZones=$maxNumberOfZones, isDisplayStopsTabInRouteCard=$isDisplayStopsTabInRouteCard, isDisplayZoneTabInRouteCard=$isDisplayZoneTabInRouteCard, zoneStepper=$zoneStepper, modules=$modules, transportSubMode=$transportSubMode, isFilterDestinations=$isFilterDestinations, productOwnerId=$productOwnerId, ticketMachineInfo=$ticketMachineInfo)"
    }

    /**
     * Zero because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order and types of these writes are the parcel layout, and a reader must take the fields
     * back in exactly this order. Booleans go as 1 or 0 ints and zoneType by its enum name, so
     * reading needs the name to match a current ZoneType constant.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(actionId)
            writeString(zoneType.name)
            writeInt(maxPassengers)
            writeString(name)
            writeInt(minNumberOfZones)
            writeInt(maxNumberOfZones)
            writeInt(if (isDisplayStopsTabInRouteCard) 1 else 0)
            writeInt(if (isDisplayZoneTabInRouteCard) 1 else 0)
            writeInt(if (zoneStepper) 1 else 0)
            // modules writes its own data inline here, so every field after it starts wherever
            // that layout ends.
            modules.writeToParcel(this, flags)
            writeStringList(transportSubMode)
            writeInt(if (isFilterDestinations) 1 else 0)
            writeInt(productOwnerId)
            writeString(ticketMachineInfo)

        }
    }

    /**
     * Compares all fourteen fields, unlike TicketProduct, which compares actionId alone; two
     * actions with the same id but a different name are not equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonAction) return false
        if (actionId != other.actionId) return false
        if (zoneType != other.zoneType) return false
        if (maxPassengers != other.maxPassengers) return false
        if (name != other.name) return false
        if (minNumberOfZones != other.minNumberOfZones) return false
        if (maxNumberOfZones != other.maxNumberOfZones) return false
        if (isDisplayStopsTabInRouteCard != other.isDisplayStopsTabInRouteCard) return false
        if (isDisplayZoneTabInRouteCard != other.isDisplayZoneTabInRouteCard) return false
        if (zoneStepper != other.zoneStepper) return false
        if (modules != other.modules) return false
        if (transportSubMode != other.transportSubMode) return false
        if (isFilterDestinations != other.isFilterDestinations) return false
        if (productOwnerId != other.productOwnerId) return false
        if (ticketMachineInfo != other.ticketMachineInfo) return false
        return true
    }

    /**
     * Folds the same fields as equals with the factor 31, so equal objects always hash alike; Int
     * fields are added as their own value.
     */
    override fun hashCode(): Int {
        var result = actionId.hashCode()
        result = 31 * result + zoneType.hashCode()
        result = 31 * result + maxPassengers
        result = 31 * result + name.hashCode()
        result = 31 * result + minNumberOfZones
        result = 31 * result + maxNumberOfZones
        result = 31 * result + isDisplayStopsTabInRouteCard.hashCode()
        result = 31 * result + isDisplayZoneTabInRouteCard.hashCode()
        result = 31 * result + zoneStepper.hashCode()
        result = 31 * result + modules.hashCode()
        result = 31 * result + transportSubMode.hashCode()
        result = 31 * result + isFilterDestinations.hashCode()
        result = 31 * result + productOwnerId
        result = 31 * result + ticketMachineInfo.hashCode()
        return result
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonAction> = ParcelCreator(3)
    }
}

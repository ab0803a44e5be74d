/*
 * Models one ticket action as a TicketModel, adding sale flags, an action group level, a base64
 * icon and an optional validity window. Most interface getters hand back a single field;
 * isValidNow and buildValidityMessage compare the window with DateTimeUtils.now(), decodeIcon
 * renders and recolours the icon, and writeToParcel fixes the parcel layout. Identity rests on
 * actionId alone, so two products with the same id are equal even if other fields differ.
 */
package app.ticket2

import no.calvadex.mobile.R
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator
import app.context.formatDateTimeShort
import app.context.isMidnight
import androidx.appcompat.app.AppCompatActivity as HostActivity
import app.model.parcel.DateTimeUtils
import app.products.IntegerList
import strings.StringExtensions
import app.ui2.AppLog
import app.zones.ZoneType
import java.time.LocalDateTime
import java.util.Objects

/**
 * validFrom, validTo and notes are the only nullable fields; the validity helpers treat a null
 * bound as open.
 */
class TicketProduct(
    val primaryKey: Long,
    val actionId: Int,
    val isAvailable: Boolean,
    val isPrintable: Boolean,
    val isPurchasable: Boolean,
    val level: ActionGroup,
    val zoneType: ZoneType,
    val minPassengers: Int,
    val maxPassengers: Int,
    override val name: String,
    val desc: String,
    val ticketMachineInfo: String,
    val iconBase64: String,
    val minNumberOfZones: Int,
    val maxNumberOfZones: Int,
    val isSelectable: Boolean,
    override val isDisplayStopsTabInRouteCard: Boolean,
    val isDisplayZoneTabInRouteCard: Boolean,
    val isZoneStepper: Boolean,
    val modules: IntegerList,
    val transportSubMode: List<String>,
    override val isFilterDestinations: Boolean,
    val productOwnerId: Int,
    val validFrom: LocalDateTime?,
    val validTo: LocalDateTime?,
    val notes: String?
): TicketModel, Parcelable {

    /**
     * The key the actions are synced under: their product owner, as loadActions passes it to the
     * ACTIONS load.
     */
    val productTemplateId: Int
        get() = productOwnerId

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
     * Same field as isValid, so the two always agree.
     */
    override fun isRefundable(): Boolean {
        return isZoneStepper
    }

    override fun getItems(): List<String> {
        return transportSubMode
    }

    /**
     * True only when both zone bounds are equal, e.g. 1 and 1; a range of 1 to 4 gives false.
     */
    override fun isActive(): Boolean {
        return getSeatNumber() == getStatusCode()
    }

    /** Whether the action can be bought in an ordinary purchase (see [isAvailable]). */
    fun isSellable(): Boolean = isAvailable

    override fun getPrice(): IntegerList {
        return modules
    }

    /**
     * A fixed flag from isDisplayZoneTabInRouteCard, not a time check; the time-based check is
     * isValidNow.
     */
    override fun isExpired(): Boolean {
        return isDisplayZoneTabInRouteCard
    }

    override fun getSeatNumber(): Int {
        return minNumberOfZones
    }

    override fun getStatusCode(): Int {
        return  maxNumberOfZones
    }

    /**
     * Reports productOwnerId, the same value productTemplateId gives.
     */
    override fun getValidDays(): Int {
        return productOwnerId
    }

    /** The product's id: its action id. */
    val id: Int
        get() = actionId

    /** The route card's stop tab stands for a shared (stop-based) product. */
    override fun isShared(): Boolean = isDisplayStopsTabInRouteCard

    override fun isTransferable(): Boolean = isFilterDestinations

    /** Counted-zone products are those with the zone stepper. */
    override fun isValid(): Boolean = isZoneStepper

    override fun isSelected(): Boolean = isSelectable

    /** The action group's position: 0 for the main actions, 1 for the secondary ones. */
    override fun getGroupId(): Int = level.ordinal

    /**
     * Returns null when the icon string is blank, when rendering yields no bitmap, or on any
     * exception, which is logged first.
     */
    fun decodeIcon(sizeDip: Int): Bitmap? {
        val base64 = iconBase64
        try {
            return when {
                StringExtensions.isBlank(base64) -> null
                else -> {
                    val bitmap = AppLog.renderPdfToBitmap(base64, sizeDip, null, false) ?: return null
                    // Reads all pixels, swaps exact colours and writes them back: pure white turns
                    // transparent and exactly rgb 117,117,117 turns black. Matching is by
                    // equality, so near-grey antialiased pixels keep their colour.
                    val pixels = IntArray(bitmap.height * bitmap.width)
                    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                    val gray117 = Color.rgb(117, 117, 117)
                    for (i in pixels.indices) {
                        when (pixels[i]) {
                            Color.WHITE -> pixels[i] = Color.TRANSPARENT
                            gray117 -> pixels[i] = Color.BLACK
                        }
                    }
                    // setPixels needs a mutable bitmap; otherwise it throws IllegalStateException,
                    // which the catch turns into a null result.
                    bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                    bitmap
                }
            }
        } catch (e: Exception) {
            AppLog.logErrorThrowable(javaClass.name, "Reading PDF-icon failed", e)
            return null
        }
    }

    /**
     * Compares exact class and actionId only, so a subclass never equals a TicketProduct and
     * products differing in other fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TicketProduct
        return actionId == other.actionId
    }

    override fun hashCode(): Int {
        // Hashes actionId alone to stay consistent with equals.
        return Objects.hash(actionId)
    }

    /** True if the current time is within the product's validity window, or if it
     *  carries no validity window at all ([validFrom] / [validTo] both absent). */
    val isValidNow: Boolean get() {
        // Both tests are strict, so a moment equal to validFrom or validTo still counts as valid;
        // a null bound is not checked, so one open end is allowed.
        val now = DateTimeUtils.now()
        if (validFrom != null && now.isBefore(validFrom))  return false
        if (validTo   != null && now.isAfter(validTo))     return false
        return true
    }

    /**
     * Builds the text shown for the product:
     *  - [validFrom] in the future -> a leading "valid from ..." prefix
     *  - [validTo] in the past    -> a leading "expired ..." prefix
     * followed by [desc] in every case.
     */
    fun buildValidityMessage(host: HostActivity): StringBuilder = StringBuilder().also { sb ->
        val now = DateTimeUtils.now()
        val shortDay = 2
        // Only the first matching branch runs: if validFrom is still ahead and validTo already
        // passed, only the valid-from prefix appears, and inside the window no prefix is added.
        when {
            validFrom != null && now.isBefore(validFrom) -> {
                sb.append(host.getString(R.string.ticket_wallet_valid_from_format,
                        validFrom.formatDateTimeShort(host, validFrom.isMidnight().not(), shortDay)))
            }
            validTo   != null && now.isAfter(validTo)    -> {
                sb.append(host.getString(R.string.validity_dialog_expired,
                        validTo.formatDateTimeShort(host, validTo.isMidnight().not(), shortDay)))
            }
        }
        sb.append(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * These writes are the parcel layout and a reader must follow them field by field: booleans as
     * 1 or 0, level and zoneType by enum name, the nullable dates through writeSerializable and
     * notes as a possibly null string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(primaryKey)
            writeInt(actionId)
            writeInt(if (isAvailable) 1 else 0)
            writeInt(if (isPrintable) 1 else 0)
            writeInt(if (isPurchasable) 1 else 0)
            writeString(level.name)
            writeString(zoneType.name)
            writeInt(minPassengers)
            writeInt(maxPassengers)
            writeString(name)
            writeString(desc)
            writeString(ticketMachineInfo)
            writeString(iconBase64)
            writeInt(minNumberOfZones)
            writeInt(maxNumberOfZones)
            writeInt(if (isSelectable) 1 else 0)
            writeInt(if (isDisplayStopsTabInRouteCard) 1 else 0)
            writeInt(if (isDisplayZoneTabInRouteCard) 1 else 0)
            writeInt(if (isZoneStepper) 1 else 0)
            // modules writes its own data inline, so everything after it follows wherever that
            // layout ends.
            modules.writeToParcel(this, flags)
            writeStringList(transportSubMode)
            writeInt(if (isFilterDestinations) 1 else 0)
            writeInt(productOwnerId)
            writeSerializable(validFrom)
            writeSerializable(validTo)
            writeString(notes)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketProduct> = ParcelCreator(2)
    }
}

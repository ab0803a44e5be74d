package app.products

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.DateTimeUtils
import app.model.parcel.DaySchedule
import app.model.parcel.IntegerMapParcelable
import app.model.parcel.ParcelCreator
import app.model.parcel.SpecifiedDateTimesForPurchase
import app.ticket2.TicketWrapper
import app.zones.ZoneType
import java.time.LocalDateTime

class ProductTemplateDef(val id: Int,
                         private val name: String,
                         val desc: String,
                         val productOwner: ProductOwnerDef,
                         val ticketZoneType: ZoneType,
                         val isFixedPrice: Boolean,
                         val isTransferable: Boolean,
                         val isPersonal: Boolean,
                         val isRoundTrip: Boolean,
                         val salesEnabled: Boolean,
                         val extraFlag: Boolean,
                         val auxFlag: Boolean,
                         val spareFlag: Boolean,
                         val optionalFlag: Boolean,
                         val durationMinutes: Int,
                         val validDays: Int,
                         val maxPerTrip: Int,
                         val validTicketDesc: String,
                         val allZonesDesc: String,
                         val confirmText: String,
                         val sortOrder: Int,
                         val salesIntervals: DaySchedule,
                         val usageIntervals: DaySchedule,
                         val hasExtraInfo: Boolean,
                         val extraInfo: String?,
                         val validMinutesPerZone: IntegerMapParcelable,
                         val zoneIntervals: Map<Int, SalesInterval>) : Parcelable {

    // The template's flags are kept in the order of the product_templates columns (purchase,
    // allow_pickup_code, change_start_date, cancel_ticket, quick_purchase, send_receipt,
    // allow_change_zones, allow_set_expiration_date, allow_additional_ticket); the last four are
    // read under the names the ticket code uses.

    /** Whether a receipt can be sent for tickets of this template. */
    val flagD: Boolean
        get() = extraFlag

    /** Whether the zones of a ticket of this template can be changed. */
    val flagE: Boolean
        get() = auxFlag

    /** The template's product description, as the product selector shows it. */
    val description: String
        get() = desc

    /** Whether an expiry date can be set on a ticket of this template. */
    val flagF: Boolean
        get() = spareFlag

    /** The template's own name as shown, or null when it has none and a generic title stands in. */
    val customName: String?
        get() = getName().takeIf { name.isNotBlank() }

    /** [supportsAdditionalTicket] under the name the change-ticket sheet reads it by. */
    val changeable: Boolean
        get() = supportsAdditionalTicket

    /** Whether an additional ticket can be bought for a ticket of this template. */
    val supportsAdditionalTicket: Boolean
        get() = optionalFlag

    /**
     * The zone count from which a ticket of this template covers all zones: the field the routes
     * compare their zone count with for "valid in all zones".
     */
    /** [maxZoneCount], as an order sends it for a ticket valid in all zones. */
    val totalZones: Int
        get() = maxZoneCount

    val maxZoneCount: Int
        get() = durationMinutes

    /** The template's extra information text, shown with the purchase; null when it has none. */
    val infoText: String?
        get() = if (hasExtraInfo) extraInfo else null

    /**
     * How many days ahead a ticket of this template may be set to start (the [validDays] that
     * [earliestEnd] allows); zero means it starts at purchase, so no start time can be chosen.
     */
    val timeSelectionLimit: Long
        get() = validDays.toLong()

    /** The owner whose terms of use apply to a ticket of this template. */
    val termsOfUse: ProductOwnerDef
        get() = productOwner

    /** The dates and times a ticket of this template can start on, between [start] and [latestStartDate] (see [withDates]). */
    fun selectableDates(start: LocalDateTime?, latestStartDate: LocalDateTime): SpecifiedDateTimesForPurchase =
        withDates(start, latestStartDate)

    override fun describeContents() = 0

    /**
     * The read side must take fields in exactly this order; inserting or moving any write shifts
     * every field after it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeInt(id)
            writeString(name)
            writeString(desc)
            // The owner is written inline, not as a nested parcelable, so no class marker precedes
            // it.
            productOwner.writeToParcel(this, flags)
            // The zone type goes in by enum name, so renaming a constant breaks parcels already
            // written.
            writeString(ticketZoneType.name)
            writeInt(if (isFixedPrice) 1 else 0)
            writeInt(if (isTransferable) 1 else 0)
            writeInt(if (isPersonal) 1 else 0)
            writeInt(if (isRoundTrip) 1 else 0)
            writeInt(if (salesEnabled) 1 else 0)
            writeInt(if (extraFlag) 1 else 0)
            writeInt(if (auxFlag) 1 else 0)
            writeInt(if (spareFlag) 1 else 0)
            writeInt(if (optionalFlag) 1 else 0)
            writeInt(durationMinutes)
            writeInt(validDays)
            writeInt(maxPerTrip)
            writeString(validTicketDesc)
            writeString(allZonesDesc)
            writeString(confirmText)
            writeInt(sortOrder)
            salesIntervals.writeToParcel(out, flags)
            usageIntervals.writeToParcel(out, flags)
            writeInt(if (hasExtraInfo) 1 else 0)
            writeString(extraInfo)
            validMinutesPerZone.writeToParcel(out, flags)
            // Count first, then key and interval pairs, so an empty map writes only 0.
            writeInt(zoneIntervals.size)
            zoneIntervals.forEach { (t, u) ->
                writeInt(t)
                u.writeToParcel(out, flags)
            }
        }
    }

    fun getName(): String {
        // For owner 102 the bare name is shown; every other owner gets its name appended after a
        // space.
        return when (productOwner.ownerId) {
            102 -> name
            else -> "$name ${productOwner.name}"
        }
    }

    /**
     * Takes the latest validFrom among intervals whose zoneId is in the given ids, never earlier
     * than now. With null ids the map keys are used instead, which matches only when keys equal
     * zoneIds.
     */
    fun latestStart(productIds: Collection<Int>?): LocalDateTime {
        val allIds = productIds ?: zoneIntervals.keys
        val nowTs = DateTimeUtils.now()
        val intervalsForProducts
                = zoneIntervals.values.filter { allIds.contains(it.zoneId) }
        var latestTs = intervalsForProducts.mapNotNull { it.validFrom }
                .maxByOrNull { DateTimeUtils.toEpochMillis(it) }
        // With no start dates, or only past ones, the result is now.
        if (latestTs == null || latestTs.isBefore(nowTs)) latestTs = nowTs
        return latestTs
    }

    /**
     * Takes the earliest validTo among matching intervals, capped at now plus validDays. With
     * validDays 30 and an interval ending in 60 days, the result is 30 days from now.
     */
    fun earliestEnd(productIds: Collection<Int>?): LocalDateTime {
        val allIds = productIds ?: zoneIntervals.keys
        val afterValidTime = DateTimeUtils.now().plusDays(validDays.toLong())
        val intervalsForProducts
                = zoneIntervals.values.filter { allIds.contains(it.zoneId) }
        val earliestTime
                = intervalsForProducts.mapNotNull { it.validTo }
                .minByOrNull { DateTimeUtils.toEpochMillis(it) }
        return if (earliestTime == null || earliestTime.isAfter(afterValidTime)) {
            afterValidTime
        } else {
            earliestTime
        }
    }

    fun withDates(start: LocalDateTime?, latestStartDate: LocalDateTime): SpecifiedDateTimesForPurchase {
        return SpecifiedDateTimesForPurchase(id, usageIntervals, start ?: DateTimeUtils.now(), latestStartDate)
    }

    /**
     * Needs sales enabled, a usable time in the next validDays days, and the usage schedule active
     * at this moment.
     */
    fun isValidNow(): Boolean {
        if (!salesEnabled) return false
        val now = LocalDateTime.now()
        return withDates(now, now.plusDays(validDays.toLong()))
                .findNextValidTime(now) != null && usageIntervals.isActiveNow()
    }

    /**
     * Identity is id alone, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other?.javaClass != ProductTemplateDef::class.java -> false
            id != (other as ProductTemplateDef).id -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "ProductTemplateDef(id=$id, name='$name')"
    }

    /**
     * Creates an offer for a ticket as follows:
     *
     * * the period of validity starts at the latest start of the ticket's profiles, but not before now
     * * the period of validity ends at the earliest end of the ticket's template intervals,
     *   but not after the ticket's cancellation time
     *
     * @param ticket the ticket to create the offer for
     *
     * @return a [SpecifiedDateTimesForPurchase] instance
     */
    fun createOffer(ticket: TicketWrapper): SpecifiedDateTimesForPurchase {
        val productIds = ticket.profiles.map { it.productId }
        val earliestBegin = latestStart(productIds)
        // The end comes from the ticket's own template, while the start comes from this template.
        val latestEnd = ticket.productTemplate.earliestEnd(
                ticket.profiles.map { it.productId })
        // The timestamp is multiplied by 1000 before conversion from millis, so the stored value
        // is handled as seconds.
        val cancellationTime = DateTimeUtils.fromEpochMillis(ticket.data.cancellationTimestampSeconds * 1000)
        return SpecifiedDateTimesForPurchase(
                id, usageIntervals, earliestBegin, if (cancellationTime > latestEnd) {
            latestEnd
        } else {
            cancellationTime
        })
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProductTemplateDef> = ParcelCreator(19) as Parcelable.Creator<ProductTemplateDef>
    }
}

/** The name as shown (see [ProductTemplateDef.getName]); the stored name stays private. */
val ProductTemplateDef.name: String
    get() = getName()

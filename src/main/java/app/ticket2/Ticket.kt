package app.ticket2

import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import app.bridge.ReportHelper
import java.time.Duration
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.MissingProductTemplateException
import app.order.OrderType
import app.zones.ZoneType
import app.cloud.ParcelCreator as ParcelableCreator
import app.products.ProductFilter as ActionCatalog
import app.products.PriceDef
import app.products.ProductCatalog
import app.products.ProductTemplateDef as ProductTemplate
import app.data2.ProductKind as GroupSortKey
import app.location.model.StopName

class Ticket(
    var ticketId: Int,

    val validFrom: Long,

    val validTo: Long,

    val orderType: OrderType,

    val name: String,

    val productName: String?,

    val productTemplateId: Int,

    val zoneId: Int,

    val isRefundable: Boolean,

    val price: Long,

    /** These are seconds! */
    val validUntil: Long,

    val activatedAt: Long,

    val purchasedAt: Long,

    val refundDeadline: Long,

    val discount: Long,
    val tax: Long,
    val baseFare: Long,
    val fee: Long,
    val surcharge: Long,
    val total: Long,
    val zoneType: ZoneType,
    val isSellable: Boolean,
    val passengerCount: Int,
    val isValidNow: Boolean,
    val neededAssociatedZones: List<String>,
    val validArea: String,
    val priceText: String,
    val paymentText: String,
    val validRestrictions: String,
    val ownerName: String,
    val ownerId: Long?,
    val createdAt: Long,
    val carnetId: Int?,
    val validityDuration: Duration?,
    var consumptions: List<CarnetConsumption>?,
) : Parcelable, ProductHolder {
    /**
     * Secondary constructor for tickets without loaded consumption history; the list starts as
     * null until loadConsumptions is called.
     */
    constructor(
        ticketId: Int, validFrom: Long, validTo: Long, orderType: OrderType, name: String, productName: String?,
        productTemplateId: Int, zoneId: Int, isRefundable: Boolean, price: Long, validUntil: Long,
        activatedAt: Long, purchasedAt: Long, refundDeadline: Long, discount: Long, tax: Long, baseFare: Long,
        fee: Long, surcharge: Long, total: Long, zoneType: ZoneType, isSellable: Boolean, passengerCount: Int,
        isValidNow: Boolean, neededAssociatedZones: List<String>, validArea: String, priceText: String,
        paymentText: String, validRestrictions: String, ownerName: String, ownerId: Long?, createdAt: Long,
        carnetId: Int?, validityDuration: Duration?,
    ) : this(
        ticketId, validFrom, validTo, orderType, name, productName, productTemplateId, zoneId, isRefundable,
        price, validUntil, activatedAt, purchasedAt, refundDeadline, discount, tax, baseFare, fee, surcharge,
        total, zoneType, isSellable, passengerCount, isValidNow, neededAssociatedZones, validArea, priceText,
        paymentText, validRestrictions, ownerName, ownerId, createdAt, carnetId, validityDuration, null
    )

    override fun getProductId(): Int {
        return ticketId
    }

    /** The ticket's name, shown as its title (see [name]). */
    val title: String
        get() = name

    /** The ticket's id, as the wrappers show and compare it. */
    val id: Long
        get() = ticketId.toLong()

    /** The ticket's id ([id]), as the purchase answers name the tickets they build on. */
    val orderId: Long
        get() = id

    /**
     * The latest start of a renewal, in seconds: the value kept in the tickets table's
     * latest_start_date column, which the constructor takes in [surcharge]'s place.
     */
    val cancellationTimestampSeconds: Long
        get() = surcharge

    /** The cancellation time in seconds, named by its key in the secure ticket's JSON; 0 while not cancelled. */
    val p9: Long
        get() = purchasedAt

    /** The number of zones the ticket is valid in; the constructor takes it in [passengerCount]'s place. */
    val numberOfZones: Int
        get() = passengerCount

    val isCarnet: Boolean
        get() = hasCarnet()

    val carnetConsumption: CarnetDetails?
        get() = getCarnetDetails()

    /**
     * The tickets table's valid_all_zones column. It is the value the constructor takes in that
     * column's place (after the zone count), kept under [isValidNow].
     */
    val validAllZones: Boolean
        get() = isValidNow

    /**
     * The tickets table's refresh_date column, in seconds: when the ticket was last updated from
     * the server. The constructor takes it in [total]'s place.
     */
    val modifiedAt: Long
        get() = total

    /**
     * The tickets table's purchased column, in seconds; 0 while the server has not confirmed the
     * purchase. The constructor takes it in [activatedAt]'s place.
     */
    val confirmedAt: Long
        get() = activatedAt

    /** When the ticket's validity ends, in seconds (see [validUntil], the valid_end column). */
    val expirationSeconds: Long
        get() = validUntil

    /**
     * The ticket owner's name ([ownerName], the owner_name column): set on a personal ticket, whose
     * display name is then the owner's rather than its profiles'; empty otherwise.
     */
    val profileKey: String
        get() = ownerName

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Computed once on first access and not synchronized, so it is meant for single-thread use.
     * Consumptions set later by loadConsumptions are not picked up once this has been evaluated.
     */
    private val carnetDetails = lazy(LazyThreadSafetyMode.NONE) {
        val remainingConsumptions = carnetId
        val consumptionValidity = validityDuration
        val consumptionHistory = consumptions
        // Carnet details exist only when all three inputs are present; a missing consumption list
        // means the history was never loaded.
        if (remainingConsumptions == null || consumptionValidity == null || consumptionHistory == null) {
            null
        } else {
            CarnetDetails(
                remainingConsumptions = remainingConsumptions,
                consumptionValidity = consumptionValidity,
                consumptionHistory = consumptionHistory.sortedByDescending { it.startDate }
            )
        }
    }

    fun getCarnetDetails() = carnetDetails.value

    /** A carnet's remaining consumptions ([carnetId]); null for a ticket that is no carnet. */
    val count: Int? get() = carnetId

    /** How long one consumption of a carnet is valid ([validityDuration]). */
    val duration: Duration? get() = validityDuration

    /** The product owner the ticket was bought from ([ownerId]); 0 when the ticket names none. */
    val productOwnerId: Int
        get() = ownerId?.toInt() ?: 0

    /** Whether the ticket is valid for a span of time from its start ([validityDuration]). */
    fun isTimeBased(): Boolean = validityDuration?.isZero == false

    /** Whether the validity counts down to a known end ([validUntil] set). */
    override fun getHasCountdown(): Boolean = validUntil > 0

    /** A carnet's consumptions so far ([consumptions]); null until they are loaded. */
    val entries: List<CarnetConsumption>? get() = consumptions

    /**
     * Equality uses only ticketId and validFrom, matching hashCode; an exact class check keeps
     * subclasses unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other?.javaClass != Ticket::class.java) {
            false
        } else {
            val otherTicket = other as Ticket
            if (otherTicket.ticketId != ticketId) {
                false
            } else {
                otherTicket.validFrom == validFrom
            }
        }
    }

    fun createOrder(
        actionsAndProducts: ReportHelper,
        groupSortKey: GroupSortKey,
        ticketProfiles: List<TicketProfile>,
        ticketLocations: List<*>,
        ticketPriceDef: PriceDef?
    ): TicketWrapper {
        val action = actionsAndProducts.actionCatalog.actions.find { it.actionId == this.zoneId }
        val productCatalog = actionsAndProducts.productCatalog
        // A missing template is an error, while a missing action is tolerated and passed on as
        // null.
        val productTemplate = productCatalog.productTemplates.find { it.id == this.productTemplateId }
            ?: throw MissingProductTemplateException(
                "Missing product template for ptId $productTemplateId. Name is $name. PTs avail: ${productCatalog.productTemplates.map { it.id }}"
            )

        // A ticket in the valid group that can still be activated is moved to the before-valid
        // group; every other key passes through unchanged.
        val updatedGroupSortKey = if (groupSortKey != GroupSortKey.TICKET_GROUP_VALID || !canBeActivated(productTemplate))
            groupSortKey
        else
            GroupSortKey.TICKET_GROUP_BEFORE_VALID

        // Mutates the passed-in profiles in place, filling each barcode from the catalog.
        for (ticketProfile in ticketProfiles) {
            ticketProfile.barcode = productCatalog.findBarcode(productTemplateId, ticketProfile.productId)
        }

        return TicketWrapper(
            this,
            action,
            productTemplate,
            ticketProfiles,
            ticketLocations.filterIsInstance<StopName>().toMutableList(),
            updatedGroupSortKey,
            ticketPriceDef
        )
    }

    fun hasCarnet(): Boolean {
        return carnetId != null
    }

    /**
     * Active here means uses remain and no consumption is running right now.
     */
    fun hasActiveCarnet(): Boolean {
        val carnetDetails = getCarnetDetails()
        return if (carnetDetails == null) {
            false
        } else if (carnetDetails.remainingConsumptions <= 0) {
            false
        } else if (carnetDetails.currentConsumption() != null) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares.
        return 31 * ticketId.hashCode() + validFrom.hashCode()
    }

    fun canBeActivated(productTemplate: ProductTemplate): Boolean {
        return productTemplate.hasExtraInfo &&
                !productTemplate.usageIntervals.isEmpty() &&
                (validUntil * 1000 >= System.currentTimeMillis()) &&
                getCarnetDetails()?.currentConsumption() == null
    }

    fun loadConsumptions() {
        if (carnetId == null) {
            // Nothing to do
        } else {
            val ticketId = ticketId
            // Database reads are refused on the main thread; callers must run this on a background
            // thread.
            if (Looper.getMainLooper().isCurrentThread) {
                throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
            }
            // The database instance is null until migrations finish, and reading before then
            // throws.
            val db = AppDatabase.instance
                ?: throw IllegalStateException("Cannot access database until migrations have been done.")

            consumptions = db.getCarnetDao().getConsumptions(ticketId)
        }
    }

    /**
     * Field order here defines the parcel layout, so any read side must consume values in exactly
     * this order and with the same presence flags.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(ticketId)

        out.writeLong(validFrom)
        out.writeLong(validTo)
        out.writeString(orderType.name)
        out.writeString(name)
        out.writeString(productName)
        out.writeInt(productTemplateId)
        out.writeInt(zoneId)
        out.writeInt(if (isRefundable) 1 else 0)
        out.writeLong(price)
        out.writeLong(validUntil)
        out.writeLong(activatedAt)
        out.writeLong(purchasedAt)
        out.writeLong(refundDeadline)
        out.writeLong(discount)
        out.writeLong(tax)
        out.writeLong(baseFare)
        out.writeLong(fee)
        out.writeLong(surcharge)
        out.writeLong(total)
        out.writeString(zoneType.name)
        out.writeInt(if (isSellable) 1 else 0)
        out.writeInt(passengerCount)
        out.writeInt(if (isValidNow) 1 else 0)
        out.writeStringList(neededAssociatedZones)
        out.writeString(validArea)
        out.writeString(priceText)
        out.writeString(paymentText)
        out.writeString(validRestrictions)
        out.writeString(ownerName)
        // Nullable values are written as a 0/1 presence flag followed by the value only when
        // present.
        if (ownerId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(ownerId)
        }
        out.writeLong(createdAt)
        if (carnetId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(carnetId)
        }
        // Written as a Java serializable object, so a null duration is also carried through.
        out.writeSerializable(validityDuration)
        if (consumptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The element count precedes the elements so the reader knows how many consumptions to
            // read back.
            out.writeInt(consumptions!!.size)
            consumptions!!.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Ticket> = ParcelableCreator<Ticket>(13) as Parcelable.Creator<Ticket>
    }
}

/** The carnet details, worked out once from the carnet fields (see [Ticket.getCarnetDetails]). */
val Ticket.carnetDetails: CarnetDetails?
    get() = getCarnetDetails()

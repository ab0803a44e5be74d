package app.ticket2

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import no.calvadex.mobile.R
import app.context.BiometricSupport
import app.context.KeyboardUtils
import app.context.TicketWidgetUtils
import app.context.buildWidget
import app.data2.ProductKind
import app.location.model.StopName
import app.location.model.TicketLocation
import app.products.PriceDef
import app.products.ProductTemplateDef
import app.products.name
import app.status.TicketStatus
import app.validity.TicketValidity
import app.ticket4.FormatMode
import app.ticket4.TicketValidAreaDetails
import app.ui2.AppLog
import card.helper.EnumParser
import kotlin.CharSequence as TicketWidget

/**
 * Wraps a Ticket with its product template, profiles and locations for display and for state
 * checks.
 */
open class TicketWrapper : TicketDetails {

    val data: Ticket

    /** The ticket's id ([Ticket.id]), as an order that extends the ticket sends it. */
    val id: Long
        get() = data.id

    /** The ticket itself ([data]), under the name the screens and notifications read it by. */
    val ticket: Ticket
        get() = data
    val action: TicketProduct?
    @get:JvmName("productTemplateOfWrapper")
    var productTemplate: ProductTemplateDef
    val profiles: List<TicketProfile>
    val groupSortKey: ProductKind
    val locations: MutableList<StopName>
    val priceInfo: TicketValidAreaDetails
    var suggestionPrice: PriceDef? = null

    override fun getCode(): String = TravelUtils.formatNumber(data.id)

    override fun getDuration(): Long = data.id

    override fun getEntries(): MutableList<StopName> = locations

    override fun getOptions(): List<TicketProfile> = profiles

    override fun getProduct(): ProductHolder = data

    override fun getSectionInfo(): ProductTemplateDef = productTemplate

    override fun getStyle(): ProductKind = groupSortKey

    override fun getSubtitle(): String = productTemplate.name

    /**
     * Ticket timestamps are stored in seconds and multiplied by 1000 to get milliseconds, e.g.
     * 1700000000 becomes 1700000000000.
     */
    override fun getTimestamp(): Long = data.activatedAt * 1000

    override fun getTitle(): String = data.paymentText

    override fun getUrl(): String = data.priceText

    override fun isAvailable(): Boolean = !data.orderType.isDestroy()

    override fun isEnabled(): Boolean = !data.orderType.isDestroy() && productTemplate.flagD

    override fun getLayout(): PriceDef? = suggestionPrice

    override fun getTicketInfo(): TicketProduct? = action

    override fun getCategory(): TicketValidAreaDetails = priceInfo

    /**
     * True only once purchasedAt is set and that moment is not in the future.
     */
    val isActivated: Boolean
        get() = data.purchasedAt > 0 && data.purchasedAt * 1000 <= System.currentTimeMillis()

    @get:JvmName("confirmedBy")
    val isConfirmedBy: Boolean
        get() = data.canBeActivated(productTemplate)

    /** [isConfirmedBy] in the call form the ticket card uses. */
    fun isConfirmedBy(): Boolean = isConfirmedBy

    val durationMillis: Long
        get() = (data.createdAt * 1000).toLong()

    val modifiedMillis: Long
        get() = data.modifiedAt * 1000

    /**
     * For carnet tickets the start comes from the current consumption and falls back to 0 when
     * there is none. Other tickets start at their valid_start (seconds), which the ticket's
     * constructor takes in [Ticket.price]'s place ([Ticket.validFrom] holds the server's ticket id).
     */
    val validFromMillis: Long
        get() = if (data.hasCarnet()) {
            data.carnetDetails?.currentConsumption()?.startDate?.toLong()?.times(1000) ?: 0L
        } else data.price * 1000

    /**
     * Non-carnet tickets use validUntil. Carnet tickets also use it once it is set and already
     * past; otherwise they use the current consumption's expiry, or 0.
     */
    val validToMillis: Long
        get() = if (!data.hasCarnet() || displayMillis != 0L && displayMillis < System.currentTimeMillis()) {
            displayMillis
        } else data.carnetDetails?.currentConsumption()?.expirationDate?.toLong()?.times(1000) ?: 0L

    val displayMillis: Long
        get() = (data.validUntil * 1000).toLong()

    /**
     * When the secure codes run out, in milliseconds: the later end of the QR code window and the
     * animation window; 0 when the ticket carries neither.
     */
    val maxMillis: Long
        get() = maxOf(data.tax, data.fee) * 1000L

    /**
     * How long the ticket is valid from its start ([Ticket.validityDuration], a time-based ticket's
     * span), as the purchase details read it; 0 for a ticket without one. ([durationMillis] is a
     * date: a running ticket's last day to stop its renewal.)
     */
    fun validityDuration(): Long = data.validityDuration?.toMillis() ?: 0L

    /** The ticket's product template ([productTemplate]), as the ticket card reads it. */
    val product_template: ProductTemplateDef
        get() = productTemplate

    /** Where the validity starts ([validFromMillis]). */
    fun startTime(): Long = validFromMillis

    /** Where the validity ends ([validToMillis]). */
    fun endTime(): Long = validToMillis

    /** The validity left from now on, 0 once it has ended. */
    fun remainingTime(): Long = maxOf(0L, validToMillis - System.currentTimeMillis())

    val isDiscounted: Boolean
        get() = validToMillis == 0L && KeyboardUtils.currentStatus(this) === TicketStatus.VALID && (data.createdAt > 0 && productTemplate.flagF)

    fun getProductName(context: Context): String =
        productTemplate.customName ?: context.getString(R.string.ticket_title)

    /**
     * A validTo of 0 means no end, so the ticket never counts as expired.
     */
    @get:JvmName("expired")
    val isExpired: Boolean
        get() {
            val now = System.currentTimeMillis()
            return validToMillis != 0L && now > validToMillis
        }

    /** [isExpired] in the call form the purchase details use. */
    fun isExpired(): Boolean = isExpired

    /** Whether the ticket is cancelled now ([getStateAt]). */
    fun isCancelled(): Boolean = getStateAt(System.currentTimeMillis()) == TicketStatus.CANCELLED

    /** When the ticket may be used: its template's usage periods. */
    fun validity(): app.model.parcel.DaySchedule = productTemplate.usageIntervals

    val isBuyable: Boolean
        get() = validToMillis == 0L && KeyboardUtils.currentStatus(this) === TicketStatus.VALID && productTemplate.flagE

    fun getStatusLabel(context: Context): String {
        if (!isConfirmedBy) {
            return context.getString(KeyboardUtils.currentStatus(this).label)
        }

        return getProductName(context)
    }

    /**
     * Rebuilds a wrapper from the keys written by toBundle; the ticket, the template, each profile
     * bundle and the locations are required and throw when missing.
     */
    constructor(bundle: Bundle) : this(
        bundle.getParcelable<Ticket>("g9.z") ?: throw IllegalStateException(),
        if (bundle.containsKey("g9.b")) bundle.getParcelable<TicketProduct>("g9.b") else null,
        bundle.getParcelable<ProductTemplateDef>("X8.h") ?: throw IllegalStateException(),
        mutableListOf<TicketProfile>().apply {
            // profileLength gives how many "g9.A<index>" sub-bundles follow, indexed from 0.
            val numProfileEntries = bundle.getInt("profileLength")
            for (i in 0 until numProfileEntries) {
                val entryBundle = bundle.getBundle("g9.A$i") ?: throw IllegalStateException()
                // The keys are those TicketProfile.toBundle writes: ticket id, stored key, profile,
                // count and product.
                val profileEntry = TicketProfile(
                    entryBundle.getInt("0"),
                    entryBundle.getInt("4"),
                    entryBundle.getInt("1"),
                    entryBundle.getInt("2"),
                    entryBundle.getInt("3")
                )
                if (entryBundle.containsKey("X8.m")) {
                    profileEntry.barcode = entryBundle.getParcelable("X8.m")
                }
                add(profileEntry)
            }
        },
        bundle.getParcelableArrayList<StopName>(TicketLocation.LOCATIONS_KEY)
            ?: throw IllegalArgumentException(),
        EnumParser.fromCode(bundle.getInt(ProductKind.KEY)),
        bundle.getParcelable("PriceDef")
    )

    constructor(
        raw: Ticket,
        action: TicketProduct?,
        productTemplate: ProductTemplateDef,
        profiles: List<TicketProfile>,
        locations: MutableList<StopName>,
        groupSortKey: ProductKind,
        offerPrice: PriceDef?
    ) {
        this.data = raw
        this.action = action
        this.productTemplate = productTemplate
        this.profiles = profiles
        this.locations = locations
        this.groupSortKey = groupSortKey
        this.priceInfo = TicketValidAreaDetails(raw.zoneType,
            locations,
            raw.isSellable,
            raw.isValidNow,
            raw.passengerCount,
            raw.validArea)
        this.suggestionPrice = offerPrice
    }

    /**
     * Keys must stay in step with the Bundle constructor. The action is written only when non-null
     * because the reader checks containsKey.
     */
    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("g9.z", data)

        if (null != action) {
            bundle.putParcelable("g9.b", action)
        }

        bundle.putParcelable("X8.h", productTemplate)
        bundle.putInt(ProductKind.KEY, groupSortKey.code)
        bundle.putInt("profileLength", profiles.size)
        for ((index, profileEntry) in profiles.withIndex()) {
            bundle.putBundle("g9.A$index", profileEntry.toBundle())
        }
        bundle.putParcelableArrayList(TicketLocation.LOCATIONS_KEY, BiometricSupport.toArrayList(locations))
        bundle.putParcelable("PriceDef", suggestionPrice)

        return bundle
    }

    /**
     * suggestionPrice is left out of equality, and through it of hashCode.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o)
            return true
        if (javaClass != o?.javaClass)
            return false

        val that = o as TicketWrapper

        if (data != that.data) {
            return false
        }

        if (action != that.action) {
            return false
        }

        if (productTemplate != that.productTemplate) {
            return false
        }

        if (profiles != that.profiles) {
            return false
        }

        if (groupSortKey != that.groupSortKey) {
            return false
        }

        if (locations != that.locations) {
            return false
        }

        return priceInfo == that.priceInfo
    }

    override fun createView(context: Context, showBarcode: Boolean): TicketWidget {
        return TicketWidgetUtils.buildWidget(FormatMode.VALID_IN, context, priceInfo, showBarcode, productTemplate)
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        // Uses the template id rather than its hashCode.
        result = 31 * result + productTemplate.id
        result = 31 * result + profiles.hashCode()
        result = 31 * result + groupSortKey.hashCode()
        result = 31 * result + locations.hashCode()
        result = 31 * result + priceInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "TicketWrapper(action=${action?.id}, productTemplate=${productTemplate.id}, " +
                "profiles=$profiles, suggestionPrice=$suggestionPrice)"
    }

    /** The ticket itself (see [data]), under the name the purchase screen reads its name by. */
    val details: Ticket
        get() = data

    /** The stored ticket itself (see [data]). */
    val rawTicket: Ticket
        get() = data

    /** The ticket's product template (see [productTemplate]). */
    val template: ProductTemplateDef
        get() = productTemplate

    /** Same as [getStatusAt]. */
    fun statusAt(millis: Long): TicketValidity = getStatusAt(millis)

    /** Same as [getStateAt]. */
    fun stateAt(millis: Long): TicketStatus = getStateAt(millis)

    fun getStatusAt(millis: Long): TicketValidity {
        return getStateAt(millis).convert()
    }

    /**
     * The checks run in priority order: activated, then refund deadline, then pending, then
     * unconfirmed, then valid or expired. The first match wins.
     */
    fun getStateAt(millis: Long): TicketStatus {
        if (isActivated) {
            return TicketStatus.CANCELLED
        }

        if (data.refundDeadline != 0L) {
            return TicketStatus.RECONSTRUCTED
        }

        val carnetId = data.carnetId
        // A carnet id of exactly 0, together with hasExtraInfo, counts as pending. Any of these
        // conditions applies only while the ticket is not expired.
        val atomic = (isConfirmedBy || carnetId != null && carnetId == 0 && productTemplate.hasExtraInfo || data.hasActiveCarnet() || validFromMillis > millis) && !isExpired
        if (atomic) {
            return TicketStatus.PENDING
        }

        // A confirmedAt of 0 means unconfirmed while the validity end is still at or after millis.
        if (0L == data.confirmedAt * 1000L && validToMillis >= millis) {
            return TicketStatus.UNCONFIRMED
        }

        // A validTo of 0 counts as open-ended only for non-carnet tickets.
        return if (validFromMillis <= millis &&
            (validToMillis >= millis || 0L == validToMillis && !data.hasCarnet())
        ) {
            TicketStatus.VALID
        } else TicketStatus.EXPIRED

    }

    /**
     * Requires a valid fixed-price template and an active, currently valid action.
     */
    fun isUpgradeable(now: Long): Boolean {
        if (!productTemplate.isValidNow() || !productTemplate.isFixedPrice) {
            return false
        }
        return if (action?.isActive == true && action.isValidNow) {
            val state = getStatusAt(now)
            // maxPerTrip is in minutes. With maxPerTrip 15, a valid ticket becomes upgradeable
            // once fewer than 900000 ms remain before validTo.
            state == TicketValidity.INVALID ||
                    state == TicketValidity.VALID && validToMillis - productTemplate.maxPerTrip * 60 * 1000 < now
        } else false
    }

    /**
     * Returns whether there is a pending label for this ticket
     */
    fun needsLabel(now: Long): Boolean {
        return !data.hasCarnet() && productTemplate.isPersonal && getStateAt(now) == TicketStatus.PENDING && !productTemplate.createOffer(this).entries().isEmpty()
    }

    /**
     * Returns whether the ticket is pending at the given time
     */
    fun isPendingAt(now: Long): Boolean {
        return !data.hasCarnet() && productTemplate.isRoundTrip && getStateAt(now) == TicketStatus.PENDING
    }

    /**
     * Falls back to a comma-separated list like "2 <label>" built from the profiles when ownerName
     * is empty.
     */
    override fun getDisplayName(): String {
        if (data.ownerName.isEmpty()) {
            val profileString = StringBuilder()
            val iterator = profiles.iterator()
            while (iterator.hasNext()) {
                val profile = iterator.next()
                val type = profile.barcode
                // A profile without a barcode is logged and adds an empty entry, but the separator
                // is still appended.
                val profileText = if (type == null) {
                    AppLog.logError("g9.A", "ProfileText is null. Cannot create profile string.")
                    ""
                } else {
                    "" + profile.count + " " + type.localizedText(profile.count, false)
                }
                profileString.append(profileText)
                if (iterator.hasNext()) {
                    profileString.append(", ")
                }
            }

            return profileString.toString()
        }

        return data.ownerName
    }
}

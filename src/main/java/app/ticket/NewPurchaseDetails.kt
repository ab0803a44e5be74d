package app.ticket

import android.os.Bundle
import android.os.Parcelable
import app.ticket7.NewAssociatedTicket as AssociatedTicket
import app.ticket7.zoneCount
import app.model.parcel.Bundleable
import app.model.parcel.DateTimeUtils
import app.model.parcel.LimitMode
import app.order.OrderType
import app.products.ProductTemplateDef
import app.ticket2.TicketModel
import app.ticket2.TicketWrapper
import app.ui2.AppLog
import app.price.Price
import app.profile.ProfileCounts
import app.distance.SearchRequest as DistanceRoute
import app.distance.RouteSearch
import app.distance.ZoneSearch
import ticketmachine.model.DistanceProfileProduct
import catalog.ProductText
import search.SearchType as RouteCardTab
import app.ticket4.TicketValidAreaDetails as ZoneSummary
import no.calvadex.mobile.restful.TraceId
import java.time.LocalDateTime

/**
 * Purchase state carried between screens as a Bundle; the bundle constructor and toBundle must use
 * the same keys.
 */
class NewPurchaseDetails @JvmOverloads constructor(
    val action: TicketModel,
    var productTemplate: ProductTemplateDef? = null,
    var chosenTripId: Int? = null,
    var route: DistanceRoute? = null,
    var profiles: ProfileCounts? = null,
    val isPickupCode: Boolean = false,
    val _startDate: LocalDateTime = DateTimeUtils.now(),
    val newAssociatedTicket: AssociatedTicket? = null,
    val source: PurchaseSource,
    val traceId: TraceId,
    val legs: List<Parcelable>? = null,
) : Bundleable {

    /**
     * Action, source and traceId are required and throw when absent; the other fields fall back to
     * null or false.
     */
    constructor(bundle: Bundle) : this(
        action = bundle.getParcelable<TicketModel>(TicketModel.NAME) ?: throw IllegalArgumentException(),
        productTemplate = bundle.getParcelable("X8.h"),
        chosenTripId = if (bundle.containsKey("cti")) bundle.getInt("cti") else null,
        route = bundle.getParcelable(DistanceRoute.KEY),
        profiles = bundle.getParcelable("l9.d"),
        isPickupCode = bundle.getBoolean("ipc", false),
        _startDate = bundle.getSerializable(s) as LocalDateTime,
        newAssociatedTicket = bundle.getBundle("m9.d")?.let {
            AssociatedTicket(
                associatedTicket = it.getParcelable("m9.a"),
                sourceTicketToExtend = TicketWrapper(
                    bundle = it.getBundle(
                        "g9.C"
                    ) ?: throw IllegalStateException()
                )
            )
        },
        source = (bundle.getBundle(PurchaseSource.SOURCE_KEY) ?: throw IllegalArgumentException("Missing source"))
            .getString(PurchaseSource.SOURCE_KEY)?.toPurchaseSource() ?: error("Missing content"),
        traceId = bundle.getString("t")?.let { TraceId(it) }
            ?: throw IllegalArgumentException("Missing traceId"),
        legs = bundle.getParcelableArrayList("l"),
    )

    val earliestStart: LocalDateTime
        get() = productTemplate?.latestStart(profiles?.productIdGroups()) ?: DateTimeUtils.now()

    val minStartTime: LocalDateTime
        get() = productTemplate?.earliestEnd(profiles?.productIdGroups())?.let {
            // A validTo of 0 means no expiry is known and the template's earliest end is kept.
            val validTo = newAssociatedTicket?.ticket?.validToMillis ?: 0L
            if (validTo != 0L) {
                val expiryTime = DateTimeUtils.fromEpochMillis(validTo)
                // An associated ticket expiring before the template's earliest end pulls the
                // minimum start earlier, e.g. expiry 09:00 before 10:00 gives 09:00.
                if (expiryTime.isBefore(it)) {
                    return@let expiryTime
                }
            }
            it
        } ?: DateTimeUtils.now()


    val ticketType: OrderType
        get() = if (isPickupCode) OrderType.PRE_PURCHASE else OrderType.MOBILE_TICKET

    /** [ticketType] in call form, as the passenger pickers key their stored counts by it. */
    @JvmName("ticketTypeOf")
    fun getTicketType(): OrderType = ticketType

    /**
     * Starts as the constructor date but may be changed; equals and hashCode still use _startDate.
     */
    var selectedStartDate = _startDate

    /**
     * Snaps the selected date to the first valid start at or after it; falls back to the selected
     * date when no template or no valid start.
     */
    val effectiveStartDate: LocalDateTime
        get() {
            val template = productTemplate
            if (template != null) {
                val purchaseOffer = template.withDates(earliestStart, minStartTime)
                val validStart = purchaseOffer.findValidStart(LimitMode.AFTER, selectedStartDate)
                if (validStart != null) return validStart
            }
            return selectedStartDate
        }

    // The purchase as an order request reads it.

    /** Whether the order has all it needs: a route, a product template and at least one traveller. */
    fun isComplete(): Boolean =
        route != null && productTemplate != null && profiles?.profileToCount?.isNotEmpty() == true

    /** The area the ticket is valid in ([zoneSummary]). */
    fun ticketArea(): ZoneSummary? = zoneSummary()

    /** The travellers per profile ([profiles]). */
    val profileCounts: ProfileCounts?
        get() = profiles

    /** How the ticket is handed out ([ticketType]): its key is the order's distribution type. */
    fun distributionType(): OrderType = ticketType

    /** When the ticket starts ([effectiveStartDate]). */
    fun startTime(): LocalDateTime = effectiveStartDate

    /** The price of the purchase ([calculatePrice]). */
    fun price(): Price = calculatePrice()

    /** The route as the search step set it up, under the name the confirmation screen reads. */
    val searchStep: DistanceRoute?
        get() = route

    /** The area the route is priced for (its ticket area), as the purchase summary shows it. */
    val pricingRoute: ZoneSummary?
        get() = route?.ticketArea

    /** The chosen product template, under the name the confirmation screen reads. */
    val productEntity: ProductTemplateDef?
        get() = productTemplate

    /** The travellers per profile ([profiles]), under the name the route card's profile choice reads. */
    val profileSelection: ProfileCounts?
        get() = profiles

    /** The ticket action bought, under the name the confirmation screen's product reload reads. */
    val product: TicketModel
        get() = action

    /**
     * The template of the ticket this purchase extends: the offer an additional ticket is bought
     * under, whose info text the confirmation screen shows ahead of the product's; null for a
     * plain purchase.
     */
    fun offer(): ProductTemplateDef? = newAssociatedTicket?.ticket?.productTemplate

    /**
     * The traveller counts a price is asked for; without them there is nothing to price, so the
     * confirmation screen asks for no prices.
     */
    val priceReference: ProfileCounts?
        get() = profiles

    /**
     * A pre-purchased ticket (a pickup code) starts when it is picked up, so the confirmation
     * screen hides the choice of its start date and time.
     */
    val hideValidFrom: Boolean
        get() = isPickupCode

    /** The ticket this purchase extends, under the name the confirmation screen reads. */
    val associatedTicket: AssociatedTicket?
        get() = newAssociatedTicket

    val hasNewAssociatedTicket
        get() = newAssociatedTicket != null

    /**
     * Whether the route's destination is given by where the purchase came from: a purchase started
     * from the journey planner is for the planned trip, so a detected place may not fill its
     * destination.
     */
    fun isDestinationLocked(): Boolean = source == PurchaseSource.JOURNEY_PLANNER

    /** The same as [hasNewAssociatedTicket], for the callers that ask it as a call. */
    fun hasNewAssociatedTicket(): Boolean = newAssociatedTicket != null

    /** The route ([route]), under the name the journey loader sets it by. */
    var routeSearch: DistanceRoute?
        get() = route
        set(value) {
            route = value
        }

    /**
     * A pickup code or a new purchase (one that extends no ticket): the states a route saved by
     * the association screen applies to.
     */
    val isPickupCodeOrNew: Boolean
        get() = isPickupCode || newAssociatedTicket == null

    /** Whether the purchase holds all it needs to go on: its zones, or its product and travellers. */
    val canProceed: Boolean
        get() = when {
            hasNewAssociatedTicket ->
                (route?.takeIf { it.zoneBased }?.numberOfZones ?: 0) > 1

            productTemplate != null && route?.zoneBased == true &&
                (profiles?.profileToCount?.values?.sum() ?: 0) != UNSET_VALUE -> true

            else -> false
        }

    fun isAvailableFor(distanceType: Int): Boolean =
        if (distanceType == 1) {
            val zoneSelection = route as? RouteSearch
            val isValraFenOrExpired =
                zoneSelection?.selectedTab == RouteCardTab.FIND_JOURNEY || action.price.types.contains(1) && (action.isShared()
                        || action.isExpired())
            isValraFenOrExpired
        } else {
            distanceType in action.price.types || hasNewAssociatedTicket
        }

    /**
     * Each missing input logs a warning and yields the default price instead of throwing.
     */
    fun calculatePrice(): Price = profiles?.let { profileCounts ->
        productTemplate?.let { tmpl ->
            route?.let {
                PurchaseServiceUtils.calculateTotalPrice(profileCounts, tmpl)
            } ?: run {
                AppLog.logWarnWithTraceId(
                    tag = "P8.h",
                    message = "Cannot calculate price: No route, productTemplate $tmpl",
                    traceId = traceId,
                    firebaseLog = true,
                )
                Price.defaultPrice.value
            }
        } ?: run {
            AppLog.logWarnWithTraceId(
                tag = "P8.h",
                message = "Cannot calculate price: Missing productTemplate",
                traceId = traceId,
                firebaseLog = true,
            )
            Price.defaultPrice.value
        }
    } ?: run {
        AppLog.logWarnWithTraceId(
            tag = "P8.h",
            message = "Cannot calculate price: Empty profiles, productTemplate $productTemplate",
            traceId = traceId,
            firebaseLog = true,
        )
        Price.defaultPrice.value
    }

    fun findMatchingStop(): ProductText? {
        return productTemplate?.let { product ->
            val distDetails = when (val currentRoute = route) {
                is RouteSearch -> currentRoute.searchResult
                is ZoneSearch -> currentRoute.searchResult
                else -> null
            }
            // Takes the first search profile that matches any chosen profile, then that product's
            // text override.
            distDetails?.profiles?.firstOrNull { profileOptions ->
                profiles?.profileToCount?.keys?.map { it.getProfile() }
                    ?.contains(profileOptions.getProfile()) == true
            }?.findProduct(product)?.textOverride
        }
    }

    fun zoneSummary(): ZoneSummary? = route?.zoneSummary()?.also { summary ->
        val template = productTemplate
        val associatedTicket = newAssociatedTicket
        // With an associated ticket, its zone count replaces the route's own
        if (associatedTicket != null && template != null) {
            val zoneCount = associatedTicket.details?.zoneCount ?: summary.zoneCount
            // Reaching the template's maximum zone count marks the summary as covering all zones.
            val coversAllZones = zoneCount >= template.maxZoneCount
            summary.zoneCount = zoneCount
            summary.coversAllZones = coversAllZones
        }
    }

    override fun toBundle(): Bundle {
        return Bundle().apply {
            putParcelable(TicketModel.NAME, action)
            putParcelable("X8.h", productTemplate)
            chosenTripId?.let { putInt("cti", it) }
            route?.let { putParcelable(DistanceRoute.KEY, it) }
            // Stores the snapped effective date, not the raw selected one, so a restored instance
            // starts from the adjusted date.
            putSerializable(s, effectiveStartDate)
            putParcelable("l9.d", profiles)
            putBoolean("ipc", isPickupCode)
            newAssociatedTicket?.toBundle()?.let { putBundle("m9.d", it) }
            putBundle(PurchaseSource.SOURCE_KEY, Bundle().apply { putString(PurchaseSource.SOURCE_KEY, source.name) })
            putString("t", traceId.value)
            legs?.let { putParcelableArrayList("l", ArrayList(it)) }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewPurchaseDetails) return false

        if (action != other.action) return false
        if (productTemplate != other.productTemplate) return false
        if (chosenTripId != other.chosenTripId) return false
        if (route != other.route) return false
        if (profiles != other.profiles) return false
        if (isPickupCode != other.isPickupCode) return false
        if (_startDate != other._startDate) return false
        if (newAssociatedTicket != other.newAssociatedTicket) return false
        if (source != other.source) return false
        if (traceId != other.traceId) return false
        if (legs != other.legs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        // Uses the template id rather than its hash; templates equal under equals should share an
        // id to keep the hash contract.
        result = 31 * result + (productTemplate?.id ?: 0)
        result = 31 * result + (chosenTripId?.hashCode() ?: 0)
        result = 31 * result + (route?.hashCode() ?: 0)
        result = 31 * result + (profiles?.hashCode() ?: 0)
        result = 31 * result + isPickupCode.hashCode()
        result = 31 * result + _startDate.hashCode()
        result = 31 * result + (newAssociatedTicket?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        result = 31 * result + traceId.hashCode()
        result = 31 * result + (legs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            append("NewPurchaseDetails(")
            append("action=$action, ")
            append("productTemplate=$productTemplate, ")
            append("chosenTripId=$chosenTripId, ")
            append("route=$route, ")
            append("profiles=$profiles, ")
            append("isPickupCode=$isPickupCode, ")
            append("_startDate=$_startDate, ")
            append("newAssociatedTicket=$newAssociatedTicket, ")
            append("source=$source, ")
            append("traceId=$traceId, ")
            append("legs=")
            append(legs)
            append(')')
        }
    }

    companion object {
        private const val s = "s"
        private const val UNSET_VALUE = 0
    }

    /** The server's answer to the route's last distance price search; null before one answered. */
    var distanceInfo: ticketmachine.model.DistanceRequest? = null

    /** Told of each distance price search's answer for this purchase (the ticket machine's price). */
    var distanceListener: DistanceListener? = null

    /** Whether the chosen product is a return ticket (its template is a round trip). */
    fun hasReturnTrip(): Boolean = productTemplate?.isRoundTrip == true
}

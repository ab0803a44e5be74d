/*
 * Builds the mutable purchase state a ticket journey starts from, with the construction chosen by
 * the kind of PurchaseRequest. A wrapped purchase is rebuilt in full from the cached profiles, its
 * purchase locations and its profile records. Third-party and ValraFen requests get a route search
 * from their stops and start time, and an extension request gets a fixed zone list plus the ticket
 * details. Action and plain requests get an open route whose mode follows zonesEnabled.
 * Afterwards, any state flagged isPickupCodeOrNew can have its route search replaced from JSON
 * saved in the AssociatePurchasePref preferences.
 */
package app.ticket

import android.content.Context
import kotlin.coroutines.Continuation

import app.datastore.AppComponents
import app.ticket4.TicketValidAreaDetails
import app.cache.CacheType
import app.cache.RefreshMode
import app.cache.owner.OwnerCache
import app.account.AppDataManager.Companion.resolvePurchaseLocations as loadLocations
import app.data.loadProfileRecords
import app.account.AppDataManager.Companion.DATA_SYNC as loader
import app.ticket7.NewAssociatedTicket as ExtensionDetails
import app.journey.applyRoute
import app.journey.buildProfileData
import app.context.getLastUsedTabIndex as zonesEnabled
import app.model.parcel.fromEpochMillis as fromMillis
import app.legs.pseudoStop
import app.transit.paging.PriceInfo
import app.location.model.StopItem
import app.ui2.AppLog
import app.products.IntegerList as ProductProfiles
import app.profile.ProfileCounts
import app.distance.ZoneSearch as FixedRoute
import app.ticket.NewPurchaseDetails as JourneyStateMutable
import app.distance.RouteSearch as OpenRoute
import app.distance.RouteSearch
import search.SearchType as RouteMode
import app.ticket2.PickupCodeWrapper
import app.tickets.ZoneList
import app.zones.ZoneType as ZoneSearch

import org.json.JSONException
import org.json.JSONObject

import no.calvadex.mobile.restful.TraceId

class LoadJourneyState(
    private val dataStoreManager: AppComponents,
    private val request: PurchaseRequest,
    private val traceId: TraceId
) : suspend (Context) -> JourneyStateMutable {

    /** The form the screens' launcher is given it in: a continuation it does not use (its call carries its own). */
    constructor(
        dataStoreManager: AppComponents,
        request: PurchaseRequest,
        traceId: TraceId,
        @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    ) : this(dataStoreManager, request, traceId)

    override suspend operator fun invoke(context: Context): JourneyStateMutable {
        val out = when (request) {
            is PurchaseWrapperRequest -> {
                // The PROFILES cache result is cast to OwnerCache, and a different type throws
                // ClassCastException; it feeds buildProfileData for every entry.
                val pc = loader.load(
                    dataStoreManager, context, traceId,
                    PriceInfo(CacheType.PROFILES, RefreshMode.NORMAL_UPDATED, 0)
                ) as OwnerCache
                // A null location list stops the load with IllegalStateException before any
                // profile work is done.
                val locations = loadLocations(context, request.purchaseWrapper, dataStoreManager, traceId)
                    ?: throw IllegalStateException()
                val wrapper = request.purchaseWrapper
                val profileRecords = loadProfileRecords(context, wrapper, dataStoreManager, traceId)
                // When present, the route alternative's id overrides the area's numberOfZones
                // further down.
                val nrOfZones = profileRecords.routeAlternative?.id
                // A wrapper without a ticket group is rejected with IllegalArgumentException.
                val ticketGroup = wrapper.ticketGroup ?: throw IllegalArgumentException()
                val productTemplate = wrapper.productTemplate
                val productCounts = ProfileCounts()
                // Each entry adds its profile data with entry.count. An entry without profile text
                // aborts the whole load. A record is built only when the profile records carry a
                // profiles list; otherwise null is passed.
                for (entry in wrapper.profileEntries) {
                    val profileId = entry.profileId
                    val profileText = entry.profileText ?: throw IllegalStateException("Missing profile text")
                    val productId = entry.productId
                    val template = wrapper.productTemplate
                    val records = profileRecords.profiles
                    val record = if (records != null) entry.buildRecord(records) else null
                    productCounts.addCount(
                        buildProfileData(pc, request.productOwnerId, profileId, profileText, productId, template, record),
                        entry.count
                    )
                }
                // StopItem locations give stops and the others give zones; any location with
                // neither is dropped, so zones can be shorter than locations.
                val zones = locations.mapNotNull { location ->
                    if (location is StopItem) location.stop else location.zoneItem?.zone
                }
                val area = wrapper.validTicketArea
                // Copies the wrapper's area but swaps in the zones collected above and the zone
                // count. For example, nrOfZones 4 with area.numberOfZones 2 gives 4, and a null
                // nrOfZones keeps 2.
                val validTicketArea = TicketValidAreaDetails(
                    area.zoneType,
                    zones,
                    area.isAdjacentZones,
                    area.isValidAllZones,
                    nrOfZones ?: area.numberOfZones,
                    area.validArea
                )
                // The fixed route keeps the full location list, and isPickupCode is true exactly
                // when the wrapper is a PickupCodeWrapper.
                JourneyStateMutable(
                    ticketGroup, productTemplate,
                    route = FixedRoute(locations, validTicketArea, ticketGroup, profileRecords),
                    profiles = productCounts,
                    isPickupCode = wrapper is PickupCodeWrapper,
                    source = request.source,
                    traceId = traceId
                )
            }
            is ThirdPartyLauncherPurchaseRequest -> {
                // The action is used both as the state's product and as the route search's
                // product.
                val tgInUse = request.action
                JourneyStateMutable(
                    request.action, source = request.source, traceId = traceId
                ).apply {
                    val thirdPartyRequest = request.thirdPartyLauncherRequest
                    // The start date is set only when the request carries a start time; otherwise
                    // the state's own default stays.
                    thirdPartyRequest.startTime?.let { selectedStartDate = fromMillis(it) }
                    // Searches FROM_TO between the request's from and to stops, through its via
                    // zone when one is given.
                    routeSearch = RouteSearch(
                        tgInUse, RouteMode.FROM_TO, thirdPartyRequest.fromStopItem,
                        thirdPartyRequest.toStopItem, thirdPartyRequest.viaZone,
                        null, null, 1, null, "", null
                    )
                }
            }
            is ValraFenPurchaseRequest -> {
                // Each leg is replaced by its pseudo stop, in order.
                JourneyStateMutable(
                    request.product,
                    legs = request.valraFenRequest.legs.map { it.pseudoStop },
                    source = request.source,
                    traceId = traceId
                ).apply {
                    // Unlike the third-party case, the start time is always applied here.
                    selectedStartDate = fromMillis(request.valraFenRequest.startTimeMs)
                    // The search is FIND_JOURNEY between the request's from and to places, with no
                    // via zone.
                    routeSearch = RouteSearch(
                        request.product, RouteMode.FIND_JOURNEY,
                        request.valraFenRequest.fromPlace,
                        request.valraFenRequest.toPlace,
                        null,
                        null, null, 1, null, "", null
                    )
                }
            }
            is ExtendTicketRequest -> {
                // The product is a zone list built here rather than taken from the request, and
                // the request's ticket details are attached as the new associated ticket.
                JourneyStateMutable(
                    ZoneList(
                        3, ZoneSearch.ZONE_TO_ZONE, 1, context.getString(2131952126), 1, 5,
                        true, false, true, ProductProfiles(listOf(1)), emptyList(), false, 3, ""
                    ),
                    isPickupCode = false,
                    newAssociatedTicket = ExtensionDetails(null, request.ticketDetails),
                    source = request.source,
                    traceId = traceId
                )
            }
            is ActionPurchaseRequest -> {
                // Action purchases are flagged isPickupCode, while plain ones below are not; in
                // both, a non-zero zonesEnabled result picks ZONES, and zero picks FROM_TO.
                JourneyStateMutable(
                    request.product,
                    route = OpenRoute(
                        request.product,
                        if (zonesEnabled(context) != 0) RouteMode.ZONES else
                            RouteMode.FROM_TO
                    ), isPickupCode = true, source = request.source, traceId = traceId
                )
            }
            is PlainPurchaseRequest -> {
                JourneyStateMutable(
                    request.product,
                    route = OpenRoute(
                        request.product,
                        if (zonesEnabled(context) != 0) RouteMode.ZONES else
                            RouteMode.FROM_TO
                    ),
                    source = request.source,
                    traceId = traceId
                )
            }
            else -> throw UnsupportedOperationException()
        }
        // This runs after every branch, so any state with isPickupCodeOrNew set can have its route
        // search overwritten, whichever request built it.
        if (out.isPickupCodeOrNew) {
            // Get data saved to preference from association screen
            try {
                // When no details value is stored, the chain yields null and the block is skipped.
                context.getSharedPreferences("AssociatePurchasePref", Context.MODE_PRIVATE).getString(
                    "details", null
                )?.let {
                    // getJSONObject throws JSONException when the stored object has no route key.
                    val routes = JSONObject(it).getJSONObject("route")
                    out.routeSearch = applyRoute(routes, out)
                    AppLog.logInfo(
                        "ib.k", "Associated details read from pref",
                        true
                    )
                }
            } catch (e: JSONException) {
                // Malformed JSON or a missing route is only logged, and the route search set by
                // the branch is kept.
                AppLog.logErrorThrowable(
                    "ib.k", "Reading associated state from pref failed", e
                )
            }
        }
        return out
    }
}

package app.ticket

import android.content.Context
import app.account.AppDataManager
import app.cache.CacheType as DataType
import app.cache.RefreshMode
import app.cache.owner.OwnerCache
import app.datastore.AppComponents
import app.distance.RouteSearch
import app.profile.ProfileCounts
import app.transit.paging.PriceInfo
import no.calvadex.mobile.restful.TraceId
import app.ticket7.NewAssociatedTicket as TicketRoute
import app.ticket7.AssociatedTicket as TicketSearch

 suspend fun buildRoute(
    context: Context,
    components: AppComponents,
    traceId: TraceId,
    purchase: NewPurchaseDetails,
    ticketSearch: TicketSearch,
): NewPurchaseDetails {
    // Profiles are read with ACCEPT_EXPIRED_IGNORE_LANGUAGE, so expired cached data is still used
    // here.
    val ownerCache =
        (AppDataManager.DATA_SYNC.load(components,
            context,
            traceId,
            PriceInfo(DataType.PROFILES, RefreshMode.ACCEPT_EXPIRED_IGNORE_LANGUAGE, 0)) as OwnerCache)
    // Purchases without an associated ticket, template or profile throw IllegalStateException
    // rather than building a partial route.
    val ticketWrapper = purchase.getNewAssociatedTicket()?.getTicket() ?: throw IllegalStateException()
    val profiles = ticketWrapper.getProfiles()
    val template = purchase.productTemplate ?: throw IllegalStateException()
    val profileCounts = profiles.map {
        val profileData = ContextExtensions.buildProfileData(ownerCache,
            template.productOwner.id,
            it.id,
            (it.profile ?: throw IllegalStateException()).id,
            ticketSearch.getZoneCount(),
            template,
            null)
        val cnt = it.getCount()
        // Every item of the profile data takes the traveller count of its profile.
        profileData.items.forEach {
            it.ticketCount = cnt
        }

        profileData to cnt
    }.let { it.toMap() }.let { ProfileCounts(LinkedHashMap(it)) }
    return NewPurchaseDetails(purchase.getAction(),
        template,
        purchase.getChosenTripId(),
        purchase.getRoute(),
        profileCounts,
        purchase.isPickupCode,
        purchase.getStartDate(),
        TicketRoute(ticketSearch, ticketWrapper),
        purchase.getSource(),
        purchase.getTraceId(),
        purchase.getExtras())
        .let {
            // The zones are written onto the old purchase's route object, not onto the new
            // details, and only when it is a RouteSearch.
            val route = purchase.getRoute()
            if (route is RouteSearch)
                route.zones = ticketSearch.getZones()
            it
        }
}

/*
 * Rebuilds a purchase around its associated ticket. It loads the owner cache for profiles,
 * accepting expired data, then builds profile data for each profile on the ticket, with ticket
 * counts applied. It returns a fresh NewPurchaseDetails that copies the other purchase fields and
 * pairs the ticket search with the ticket wrapper.
 */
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
import app.journey.buildProfileData

 suspend fun buildRoute(
    context: Context,
    components: AppComponents,
    traceId: TraceId,
    purchase: NewPurchaseDetails,
    ticketSearch: TicketSearch,
): NewPurchaseDetails {
    val ownerCache =
        (AppDataManager.DATA_SYNC.load(components,
            context,
            traceId,
            PriceInfo(DataType.PROFILES, RefreshMode.ACCEPT_EXPIRED_IGNORE_LANGUAGE, 0)) as OwnerCache)
    // The purchase must already carry an associated ticket and a product template, or this throws.
    val ticketWrapper = purchase.newAssociatedTicket?.ticket ?: throw IllegalStateException()
    val profiles = ticketWrapper.profiles
    val template = purchase.productTemplate ?: throw IllegalStateException()
    val profileCounts = profiles.map {
        val profileData = buildProfileData(ownerCache,
            template.productOwner.id,
            it.profileId,
            it.barcode ?: throw IllegalStateException(),
            it.productId,
            template,
            null)
        val cnt = it.count
        // Every product of the profile takes that profile's count. For example, a profile with
        // count 2 gives each of its products ticketCount 2.
        profileData.products.forEach {
            it.ticketCount = cnt
        }

        profileData to cnt
    }.let { it.toMap() }.let { ProfileCounts(LinkedHashMap(it)) }
    return NewPurchaseDetails(purchase.action,
        template,
        purchase.chosenTripId,
        purchase.route,
        profileCounts,
        purchase.isPickupCode,
        purchase.selectedStartDate,
        TicketRoute(ticketSearch, ticketWrapper),
        purchase.source,
        purchase.traceId,
        purchase.legs)
        .let {
            val route = purchase.route
            // This writes the search zones into the route object that the input purchase and the
            // result both hold.
            if (route is RouteSearch)
                route.zones = ticketSearch.getZones()
            it
        }
}

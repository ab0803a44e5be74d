/*
 * Builds a RouteResult for a purchase whose route is a RouteSearch. Ticket references are parsed
 * from an embedded JSON array. Their ticket ids drive a purchase query in the TICKETS state, and
 * only TicketWrapper results are kept. Each reference is then matched to its ticket, and its
 * excluded zones are loaded under the ticket's product owner id, producing one ticket search per
 * reference.
 */
package app.ticket

import app.ticket.TicketDefaults as DefaultConfig
import android.content.Context
import app.account.AppDataManager
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.distance.RouteSearch
import app.ticket2.TicketWrapper
import db.query.PurchaseDbQuery
import db.query.PurchaseStatus
import db.query.ZoneDbQuery
import no.calvadex.mobile.restful.TraceId
import org.json.JSONArray
import ticketmachine.search.RouteResult
import ticketmachine.search.TicketRef
import app.ticket7.AssociatedTicket as TicketSearch

 suspend fun loadTicketZones(
    purchase: NewPurchaseDetails,
    components: AppComponents,
    traceId: TraceId,
    context: Context,
): RouteResult {
    // Any other route type makes this cast throw.
    val route = purchase.route as RouteSearch
    val zoneParams: MutableList<Pair<String, String>> = mutableListOf(
        Pair("zoneFrom", route.fromLocation?.getZone()?.zone?.zoneId ?: ""),
        Pair("zoneTo", route.toLocation?.getZone()?.zone?.zoneId ?: ""),
        Pair("zoneVia", route.searchRoute?.zone?.zoneId ?: ""),
    )
    val res = JSONArray("""
                [
                    {
                        "ticketId":89282775637,
                        "productId":21451,
                        "zonesNotIncluded": [
                        ]
                    }
                ]
            """)
    val refs = (0 until res.length())
        .map { TicketRef(res.getJSONObject(it)) }
    val ids = refs.map { it.ticketId }.let {
        PurchaseDbQuery().also { q ->
            q.state = PurchaseStatus.TICKETS
            // Ticket ids are matched as decimal strings in the query.
            q.ticketIds = it.map(Long::toString)
        }
    }
    val defaultConfig = DefaultConfig.defaultConfig
    val tickets = PurchaseServiceUtils.readPurchaseList(components,
        context,
        traceId,
        ids,
        RefreshMode.WITH_FALLBACK)
        .filterIsInstance(TicketWrapper::class.java)
    val searches = refs.map { ref ->
        val ticket =
            tickets.firstOrNull { it.data.id == ref.ticketId } ?: throw IllegalStateException()
        // The excluded zone ids are copied into a new list for the query.
        val zoneQuery = ZoneDbQuery(ticket.productTemplate.productOwner.id).also { q -> q.zoneIds = ArrayList(ref.zonesNotIncluded) }
        val zones = AppDataManager.queryZones(components, context, traceId, zoneQuery)
        TicketSearch(ref.ticketId,
            ref.productId,
            ArrayList(zones),
            ref.zoneCount)
    }
    return RouteResult(searches, tickets)
}

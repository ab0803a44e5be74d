package app.journey

import app.distance.RouteSearch
import app.location.model.AbstractPickedLocation
import app.location.model.StopItem
import app.location.model.ZoneItem
import app.ticket.NewPurchaseDetails
import org.json.JSONObject
import search.SearchType

/**
 * The route the association screen saved (its "route" object, a from-to route), as a new route
 * search for [details]' action. The form read is the plainest the saving side implies: the route's
 * ends under "from" and "to", each in its location's own JSON form (a stop with "s" and "z", a
 * zone with "z" alone); an end that is missing stays unset.
 */
fun applyRoute(route: JSONObject, details: NewPurchaseDetails): RouteSearch {
    val search = RouteSearch(details.action, SearchType.FROM_TO)
    route.optJSONObject("from")?.let { search.setFromLocation(savedLocation(it)) }
    route.optJSONObject("to")?.let { search.setToLocation(savedLocation(it)) }
    return search
}

private fun savedLocation(json: JSONObject): AbstractPickedLocation =
    if (json.has("s")) StopItem(json) else ZoneItem(json)

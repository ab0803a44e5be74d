package app.journey

import app.core.DateTimeDialogs
import app.distance.RouteSearch
import app.ticket.NewPurchaseDetails
import org.json.JSONObject
import search.SearchType

/**
 * The route the association screen saved (its "route" object, a from-to route), as a new route
 * search for [details]' action: the route's ends under "from" and "to", each in its location's own
 * JSON form, read back as saved locations are ([DateTimeDialogs.parseAction]); an end that is
 * missing stays unset.
 */
fun applyRoute(route: JSONObject, details: NewPurchaseDetails): RouteSearch {
    val search = RouteSearch(details.action, SearchType.FROM_TO)
    route.optJSONObject("from")?.let { search.setFromLocation(DateTimeDialogs.parseAction(it)) }
    route.optJSONObject("to")?.let { search.setToLocation(DateTimeDialogs.parseAction(it)) }
    return search
}

package app.routecard

import android.app.Activity
import app.distance.RouteSearch
import ticketmachine.model.DistanceProfile

/** A card of the purchase form that shows the travellers' profiles offered for the route. */
interface PurchaseClickListener {
    /** Shows [profiles], those offered for [country] (the route as searched), in [host]. */
    fun onSelected(host: Activity, profiles: List<DistanceProfile>, country: RouteSearch?)
}

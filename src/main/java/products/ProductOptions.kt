package products

import app.routecard.RouteSelectionView
import app.ticket.NewPurchaseDetails
import ticketmachine.model.DistanceProfile
import ticketmachine.model.DistanceProfileProduct

/**
 * The products the product selector offers for this purchase on [routeView]'s route, each with the
 * traveller profile it is priced for, in profile order (the selector puts a divider between
 * profiles). The travellers are the profiles counted in [NewPurchaseDetails.profiles]; each is
 * looked up by id in the route's current search result, whose prices are the fresh ones. A counted
 * profile the result does not hold (or any, while no result has come in) gives the products it
 * already carries from the earlier search: the cached ones. With no travellers counted, every
 * profile of the search result is offered. A product offered to several profiles (each profile has
 * its own product of the same template) keeps the first: one row a product.
 */
fun NewPurchaseDetails.findProductsOrFromCache(routeView: RouteSelectionView): Map<DistanceProfileProduct, DistanceProfile> {
    val searched: List<DistanceProfile> = routeView.enteredRoute.searchResult?.profiles ?: emptyList()
    val counted = profiles?.profileToCount?.filterValues { it > 0 }?.keys.orEmpty()
    val travellers = if (counted.isEmpty()) {
        searched
    } else {
        counted.map { cached -> searched.find { it.profile.id == cached.profile.id } ?: cached }
    }
    val options = LinkedHashMap<DistanceProfileProduct, DistanceProfile>()
    for (profile in travellers) {
        for (product in profile.products) {
            if (options.keys.none { it.productTemplate.id == product.productTemplate.id }) {
                options[product] = profile
            }
        }
    }
    return options
}

/*
 * Reads the origin and destination stop names from the route card's purchase details and hands
 * them, with the effective start date, to the departure range check.
 */
package app.routecard

import androidx.compose.runtime.Composable
import app.context.IntChecks
import app.context.UiUtils
import app.location.model.StopItem

/** Themed route card content built from the stop names of the chosen route. */
@Composable
fun RouteCardContent(routeCard: RouteSelectionView) {
    UiUtils.ThemedSurface {
        // Empty when there is no route or the endpoint is not a StopItem.
        val from = (routeCard.purchaseDetails.route?.origin() as? StopItem)?.stop?.stopName.orEmpty()
        val purchaseDetails = routeCard.purchaseDetails
        val to = (purchaseDetails.route?.destination() as? StopItem)?.stop?.stopName.orEmpty()
        IntChecks.rememberIsDepartingWithinAllowedRange(
            from,
            to,
            purchaseDetails.effectiveStartDate,
        )
    }
}

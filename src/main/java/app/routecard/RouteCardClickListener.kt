/*
 * Opens the route card's picker for the row this listener was built for, passing a request code, a
 * picker kind and the row to fill, or forwards to onZoneClick for any other kind.
 */
package app.routecard

import android.view.View
import no.calvadex.mobile.activity.fragment.PickerKind

/**
 * Click handler for the route card rows: [kind] 0 is the from stop row, 1 the to stop row,
 * 2 the from zone row, any other value the zone click.
 */
class RouteCardClickListener(
    private val routeCard: RouteSelectionView,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                routeCard.openPicker(
                    20,
                    PickerKind.STOP,
                    routeCard.fromToBinding.fromStopRow,
                    null,
                )
            }
            1 -> {
                // The to-stop picker is anchored at the from location, with the extra true flag,
                // only when the action uses a from location and one is already set; otherwise it
                // opens unanchored like the from-stop picker.
                if (routeCard.action.usesFromLocation() && routeCard.enteredRoute.fromLocation != null) {
                    routeCard.openPicker(
                        21,
                        PickerKind.STOP,
                        routeCard.fromToBinding.toStopRow,
                        routeCard.enteredRoute.fromLocation,
                        true,
                    )
                } else {
                    routeCard.openPicker(
                        21,
                        PickerKind.STOP,
                        routeCard.fromToBinding.toStopRow,
                        null,
                    )
                }
            }
            2 -> {
                routeCard.openPicker(
                    22,
                    PickerKind.ZONE,
                    routeCard.zonesBinding.fromZoneRow,
                    null,
                )
            }
            else -> {
                routeCard.onZoneClick()
            }
        }
    }
}

/*
 * Handles popup menu choices for one place: viewing its departures, planning travel from it, or
 * planning travel to it. Each recognised item first shows a toast tagged with the traceId, then
 * starts or switches screens through the given context and returns true. Unknown items return
 * false to mark them as unhandled.
 */
package app.place.menu

import no.calvadex.mobile.R
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import viewutils.showToast
import no.calvadex.mobile.reise.departures.DeparturesActivity
import no.calvadex.mobile.reise.main.ValraFenActivity
import no.calvadex.mobile.reise.model.entur.Address
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.model.entur.Street
import no.calvadex.mobile.reise.travel.results.TravelResultsFragment
import no.calvadex.mobile.restful.TraceId

class PlaceMenuClickListener(
    val place: Place,
    val context: Context,
    val traceId: TraceId
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menuViewDepartures -> {
                val text = context.getString(R.string.toast_viewing_departures_from)
                context.showToast(text, traceId)

                // Departures are only shown for places that have an id
                var placeId = when (place) {
                    is StopPlace -> {
                        place.id
                    }
                    is Quay -> {
                        place.id
                    }
                    is Street -> {
                        place.id
                    }
                    is Address -> {
                        place.id
                    }
                    else -> null
                } ?: return true
                // Reached only for a StopPlace, Quay, Street or Address with a non-null id. Any
                // other place ends at the return true above, after the toast, without opening
                // departures.
                val intent = Intent(context, DeparturesActivity::class.java)
                // The whole place is passed under the "PLACE" key for DeparturesActivity to read.
                intent.putExtra("PLACE", place)
                context.startActivity(intent)
            }
            R.id.menuTravelFromHere -> {

                val text = context.getString(R.string.toast_travel_from_here)
                context.showToast(text, traceId)

                // Inside ValraFenActivity the place goes straight to fragment 0 instead of
                // launching a new activity.
                if (context is ValraFenActivity) {
                    context.switchToFragmentWithExtra(0, place, true)
                } else {
                    val intent = ValraFenActivity.createIntent(context, place)
                    context.startActivity(intent)
                }
            }
            R.id.menuTravelToHere -> {
                val text = context.getString(R.string.toast_travel_to_here)
                context.showToast(text, traceId)
                // Passes a new MyLocation first and the place second.
                context.startActivity(TravelResultsFragment.createIntent(context, MyLocation(), place))
            }
            else -> return false
        }

        return true
    }
}

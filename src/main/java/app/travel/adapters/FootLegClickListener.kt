package app.travel.adapters

import analytics.Tracking
import android.view.View
import no.calvadex.mobile.reise.map.MapFragment
import no.calvadex.mobile.reise.model.entur.FootLeg
import no.calvadex.mobile.reise.model.entur.TravelSearch

/**
 * The "view in map" buttons of a walking leg: [mode] 0 is the large-font button, 1 the regular
 * one; both log the map interaction and open the trip's map.
 */
class FootLegClickListener(
    val holder: FootStageViewHolder,
    val search: TravelSearch,
    val leg: FootLeg,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = holder.context
        // The same label as the trip's own map button.
        Tracking.trackAction(context, context.getString(2131952042), holder.traceId)
        // The map shows single legs only for bicycle legs, so a walk opens the whole trip.
        context.startActivity(MapFragment.createIntent(context, search, null))
    }
}

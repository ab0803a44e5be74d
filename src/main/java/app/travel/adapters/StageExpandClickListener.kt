package app.travel.adapters

import android.view.View
import no.calvadex.mobile.reise.travel.stages.ExpandState
import no.calvadex.mobile.reise.travel.stages.Expandable

/**
 * The expand button of a folded stop row: [mode] 0 is set on a collapsed row and expands it, any
 * other mode is set on an expanded row and collapses it.
 */
class StageExpandClickListener(
    val holder: ExpandableStageViewHolder,
    val item: Expandable,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.onExpand(item, if (mode == 0) ExpandState.EXPANDED else ExpandState.COLLAPSED)
    }
}

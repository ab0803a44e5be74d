/*
 * A horizontal, non-reversed LinearLayoutManager that holds a position and offset and applies them
 * at the first layout pass that has items. Afterwards both are set to -1, which marks that nothing
 * is pending.
 */
package no.calvadex.mobile.reise.util.recyclerviewutils

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Custom layout manager class to handle scroll to position when the layout needs to be done first.
class PathwayLayoutManager protected constructor() : LinearLayoutManager(null, 0, false) {

    /**
     * Starts at 0, so unless it is changed the first layout with items scrolls to position 0 with
     * offset 0.
     */
    var pendingPosition: Int = 0
    var pendingOffset: Int = 0

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (pendingPosition != -1 && state != null && state.itemCount > 0) {
            scrollToPositionWithOffset(pendingPosition, pendingOffset)
            pendingPosition = -1
            pendingOffset = -1
        }
        super.onLayoutChildren(recycler, state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Clearing the pending values here lets the restored scroll state win instead of being
        // overwritten at the next layout.
        pendingPosition = -1
        pendingOffset = -1
        super.onRestoreInstanceState(state)
    }
}

package no.calvadex.mobile.reise.util.recyclerviewutils

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import p2.e0_2
import p2.j0_2

// Custom layout manager class to handle scroll to position when the layout needs to be done first.
class PathwayLayoutManager protected constructor() : LinearLayoutManager(0) {

    /**
     * A value of -1 in both fields means no scroll is pending.
     */
    var pendingPosition: Int = 0
    var pendingOffset: Int = 0

    override fun p0(recycler: e0_2?, state: j0_2?) {
        // Applies the pending scroll only once the state reports items, then clears it, so a later
        // layout does not jump back.
        if (pendingPosition != -1 && state != null && state.b() > 0) {
            q1(pendingPosition, pendingOffset)
            pendingPosition = -1
            pendingOffset = -1
        }
        super.p0(recycler, state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Restored state carries its own scroll position, so any pending scroll is dropped to
        // avoid overriding it.
        pendingPosition = -1
        pendingOffset = -1
        super.onRestoreInstanceState(state)
    }
}

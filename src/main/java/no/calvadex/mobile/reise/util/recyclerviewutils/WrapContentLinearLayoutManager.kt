/*
 * A horizontal, non-reversed LinearLayoutManager whose layout pass catches
 * IndexOutOfBoundsException. The exception is logged and sent remotely instead of ending the app.
 */
package no.calvadex.mobile.reise.util.recyclerviewutils

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.AppLog
import androidx.recyclerview.widget.RecyclerView

/**
 * Passes a null context, orientation 0 (horizontal) and no reversed layout.
 */
class WrapContentLinearLayoutManager protected constructor() : LinearLayoutManager(null, 0, false) {

    // Logs an IndexOutOfBoundsException thrown during layout instead of crashing.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            AppLog.logInfo("Error", "IndexOutOfBoundsException in RecyclerView happens", sendToRemote = true)
        }
    }
}

package no.calvadex.mobile.reise.util.recyclerviewutils

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.AppLog
import p2.e0_2
import p2.j0_2

/**
 * Layout manager that survives inconsistent adapter data during layout.
 */
class WrapContentLinearLayoutManager protected constructor() : LinearLayoutManager(0) {

    // Logs an IndexOutOfBoundsException thrown during layout instead of crashing.
    override fun p0(recycler: e0_2?, state: j0_2) {
        try {
            // When the exception is caught, that layout pass is abandoned and only an info entry
            // is logged.
            super.p0(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            AppLog.logInfo("Error", "IndexOutOfBoundsException in RecyclerView happens", logCollector = true)
        }
    }
}

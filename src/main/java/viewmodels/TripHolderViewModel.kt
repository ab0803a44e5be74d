package viewmodels

import android.view.ActionMode
import androidx.lifecycle.LiveData as M_2
import androidx.lifecycle.ViewModel
import app.datastore.AppComponents
import app.ticket2.TicketDetails

/**
 * Holds trip results and selection state so they survive configuration changes.
 */
class TripHolderViewModel(private val dataStoreManager: AppComponents) : ViewModel() {
    var tripData: M_2<*>? = null
    var actionMode: ActionMode? = null
    val favorites = ArrayList<TicketDetails>()
    val history = ArrayList<Any?>()
    /**
     * True while an action mode is in progress.
     */
    fun hasActionMode(): Boolean = actionMode != null
}

/*
 * Holds the ticket info list UI state and starts loading it as soon as the view model is built.
 */
package app.ticket.notification

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.account.InfoPageFetcher
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId
import util.StringUtils

class TicketViewModel(
    dataStoreManager: AppComponents, context: Context
) : ViewModel() {
    /**
     * Starts non-null, which ResultCallback kind 0 needs, because it writes a new state only when
     * the current value is non-null.
     */
    val _uiState = MutableLiveData(InfoListUiState())
    val uiState: MutableLiveData<InfoListUiState> = _uiState

    init {
        val traceId = TraceId(StringUtils.buildTraceId(StringBuilder("kkdroid-")))
        val callback = ResultCallback(0, context, this)
        val mode = RefreshMode.NORMAL_UPDATED
        // The fetch is launched from init, so each new instance triggers its own load.
        CoroutineLauncher.launch(
            dataStoreManager, traceId, callback, InfoPageFetcher(dataStoreManager, traceId, mode, null)
        )
    }
}

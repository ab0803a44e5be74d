package viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import app.ticket.PurchaseServiceUtils
import app.ticket2.TicketDetails
import db.query.PurchaseDbQuery
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/**
 * Loads the traveller's purchases for the purchase list and the renewal screen: the purchases
 * that a [PurchaseDbQuery] selects, read from the database with their products, are handed to the
 * screen's callback on the main thread, as the LiveData that both screens' callbacks observe. The
 * last list stays here, so a screen that asks for the same query again with `update` set gets it
 * without a new load, as the options view model does.
 */
class ListPurchasesViewModel(val dataStoreManager: AppComponents) : ViewModel() {

    @Volatile
    private var lastLoaded: Pair<PurchaseDbQuery, MutableLiveData<List<TicketDetails>>>? = null

    fun load(
        traceId: TraceId,
        query: PurchaseDbQuery,
        refreshMode: RefreshMode,
        callback: AbstractSheetContent,
        update: Boolean,
    ) {
        val cached = lastLoaded
        if (update && cached != null && cached.first == query) {
            callback.onData(cached.second)
            return
        }
        CoroutineLauncher.launch(dataStoreManager, traceId, callback) { context: Context ->
            MutableLiveData<List<TicketDetails>>(PurchaseServiceUtils.readPurchaseList(dataStoreManager, context, traceId, query, refreshMode))
                .also { lastLoaded = query to it }
        }
    }

    /** The purchase list's load: the same as [load] with the list's current filter. */
    fun loadList(
        traceId: TraceId,
        filter: PurchaseDbQuery,
        refreshMode: RefreshMode,
        callback: AbstractSheetContent,
        update: Boolean,
    ) = load(traceId, filter, refreshMode, callback, update)
}

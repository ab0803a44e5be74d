package viewmodels

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.RefreshMode
import app.sheet.AbstractSheetContent
import app.ticket.PurchaseServiceUtils
import app.ticket2.TicketDetails
import app.ui2.AppLog
import db.query.PurchaseDbQuery
import db.query.PurchaseStatus
import launch.CoroutineLauncher
import no.calvadex.mobile.application.DataApplication
import no.calvadex.mobile.restful.TraceId

/**
 * Keeps the pickup code screen's purchases: the stored pickup codes, read from the database into
 * [pickupCodes], which the screen observes and searches for its own code (leaving when it is
 * gone); [updatePickupCode] fetches one code afresh from the backend, which stores it, for the
 * screen to redraw with. The data store manager is the application's, as the screen's own.
 */
class PickupCodeViewModel : ViewModel() {
    private val pickupCodes = MutableLiveData<List<TicketDetails>>()

    /**
     * Reads the stored pickup codes (with a fresh load of what they are built from when
     * [forceUpdate] is set) into [pickupCodes], and hands [callback] that LiveData to observe.
     */
    fun observePickupCode(
        context: Context,
        pickupCodeRef: String,
        forceUpdate: Boolean,
        traceId: TraceId,
        callback: AbstractSheetContent,
    ) {
        val dataStoreManager = (context.applicationContext as DataApplication).dataStoreManager
        val query = PurchaseDbQuery().apply { state = PurchaseStatus.PICKUP_CODES }
        val refreshMode =
            if (forceUpdate) RefreshMode.FORCE_UPDATE else RefreshMode.ACCEPT_EXPIRED_FALLBACK_ON_LANGUAGE
        AppLog.logInfo("PickupCodeViewModel", "Reading pickup codes for $pickupCodeRef", true)
        CoroutineLauncher.launch(dataStoreManager, traceId, callback) { taskContext: Context ->
            pickupCodes.postValue(
                PurchaseServiceUtils.readPurchaseList(dataStoreManager, taskContext, traceId, query, refreshMode),
            )
            pickupCodes
        }
    }

    /** Fetches the pickup code [pickupCodeRef] from the backend and stores it; [callback] gets its wrapper. */
    fun updatePickupCode(traceId: TraceId, pickupCodeRef: String, callback: AbstractSheetContent) {
        // The callbacks are all made with their screen's context (see ExceptionRequest).
        val context = callback.backing as Context
        val dataStoreManager = (context.applicationContext as DataApplication).dataStoreManager
        CoroutineLauncher.launch(dataStoreManager, traceId, callback) { taskContext: Context ->
            PurchaseServiceUtils.loadPickupCodePurchase(taskContext, pickupCodeRef, dataStoreManager, traceId)
        }
    }

    /**
     * Drops [owner]'s observers of the pickup codes, so that the observation the screen starts
     * next (after a change it made) is its only one and hears the codes as they are read again.
     */
    fun resetAndStartObservingDatabaseChanges(owner: LifecycleOwner) {
        pickupCodes.removeObservers(owner)
    }
}

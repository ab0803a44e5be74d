package usecases

import android.content.Context
import app.datastore.AppComponents
import app.network.ApiClient
import app.sheet.AbstractSheetContent
import app.ticket.FetchPickupDetails
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/** The pickup code screen's requests. */
object PickupUseCases {

    /**
     * Checks [pickupCode] with the backend by fetching its details, off the main thread;
     * [callback] hears the details, or the backend's code for an expired, unknown or used code.
     */
    @JvmStatic
    fun validateCode(
        pickupCode: String,
        dataStoreManager: AppComponents,
        traceId: TraceId,
        callback: AbstractSheetContent,
    ): Job = CoroutineLauncher.launch(dataStoreManager, traceId, callback) { context: Context ->
        ApiClient.fetchPickupDetails(dataStoreManager, context, pickupCode)
    }

    /**
     * Downloads the ticket that [pickupCode] confirms ([FetchPickupDetails]), off the main thread;
     * [callback] hears the ticket, or the backend's code for a code that can't be picked up.
     */
    @JvmStatic
    fun downloadCode(
        pickupCode: String,
        dataStoreManager: AppComponents,
        traceId: TraceId,
        callback: AbstractSheetContent,
    ): Job = CoroutineLauncher.launch(dataStoreManager, traceId, callback) { context: Context ->
        FetchPickupDetails(pickupCode, dataStoreManager, traceId)(context)
    }
}

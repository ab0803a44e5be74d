package viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData as S_2
import androidx.lifecycle.ViewModel
import app.datastore.AppComponents
import app.location.model.StopRequest
import app.location.model.ZoneRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import no.calvadex.mobile.restful.TraceId
import util.StringUtils

/**
 * Holds the current stop and zone requests and publishes each change to observers.
 */
class MainViewModel(
    val dataStoreManager: AppComponents,
    val context: Context?
) : ViewModel() {
    var legs: List<*>? = null
    var zones: List<*>? = null
    var zoneRequest: ZoneRequest? = null
    var request: StopRequest? = null
    private val scope: Job = Job()

    /**
     * A [CoroutineScope] tied to this ViewModel.
     * This scope will be canceled when ViewModel will be cleared, i.e [ViewModel.onCleared] is called
     */
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + scope)
    val zoneResults: S_2<ZoneRequest> = S_2<ZoneRequest>()
    val results: S_2<StopRequest> = S_2<StopRequest>()
    /**
     * One trace id per view model instance, shared by every load that it starts.
     */
    val traceId: TraceId = TraceId(StringUtils.buildId(StringBuilder("kkdroid-")))


    override fun onCleared() {
        // Cancelling the job stops every coroutine launched in this view model's scope.
        scope.cancel()
    }

    // Publishes the request unless it is not forced and the query is unchanged
    fun setRequest(request: StopRequest, force: Boolean) {
        // Not forced, a previous request whose query is null or equal to the new one is kept. For
        // example, queries "a" then "a" publish once, while "a" then "b" publish twice.
        if (!force && this.request != null && (this.request == null || this.request!!.stopDbQuery == null || this.request!!.stopDbQuery == request.stopDbQuery)) {
            return
        }
        this.request = request
        results.setValue(request)
    }

    fun setZoneRequest(zoneRequest: ZoneRequest, force: Boolean) {
        // Same rule as setRequest, applied to zone requests.
        if (!force && this.zoneRequest != null && (this.zoneRequest == null || this.zoneRequest!!.zoneDbQuery == null || this.zoneRequest!!.zoneDbQuery == zoneRequest.zoneDbQuery)) {
            return
        }
        this.zoneRequest = zoneRequest
        // Published with postValue, whereas setRequest publishes with setValue.
        zoneResults.postValue(zoneRequest)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}

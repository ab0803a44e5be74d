/*
 * Adapts a loader's callbacks to one of three handling paths chosen by kind, and records or
 * forwards the data. The ViewModel constructor takes its kind from the caller. The function
 * constructor fixes kind 1, where data goes to the function and every other event goes to the
 * ExceptionRequest.
 */
package viewmodels

import android.content.Context
import androidx.lifecycle.LiveData as M_2
import androidx.lifecycle.MutableLiveData as S_2
import androidx.lifecycle.ViewModel
import app.sheet.AbstractSheetContent
import network.request.AsyncDataCallback
import network.request.ExceptionRequest
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.NetworkUnavailableException
import no.calvadex.mobile.exception.ServerException

class ResultCallback : AbstractSheetContent {
    /**
     * onData casts this by kind: to TripHolderViewModel for kind 0, to a function for kind 1, and
     * to JourneyView otherwise. A mismatched owner throws there.
     */
    private val owner: Any
    private val kind: Int
    private val callback: AbstractSheetContent

    constructor(
        viewModel: ViewModel,
        asyncDataCallback: AsyncDataCallback,
        context: Context?,
        kind: Int
    ) : super(context) {
        this.kind = kind
        this.owner = viewModel
        this.callback = asyncDataCallback
    }

    constructor(
        exceptionRequest: ExceptionRequest,
        function1: Function1<Any?, Unit>,
        context: Context?
    ) : super(context) {
        this.kind = 1
        this.callback = exceptionRequest
        this.owner = function1
    }

    override fun onAppError(appException: AppException) {
        when (this.kind) {
            // For kind 0, an error caused by NetworkUnavailableException becomes onRetry, which
            // reaches callback.onRetry instead of onAppError. Errors with other causes go straight
            // through.
            0 -> if (appException.cause is NetworkUnavailableException) {
                onRetry()
            } else {
                this.callback.onAppError(appException)
            }

            1 -> callback.onAppError(appException)
            else -> callback.onAppError(appException)
        }
    }

    override fun onRetry() {
        when (this.kind) {
            0 -> callback.onRetry()
            1 -> callback.onRetry()
            else -> callback.onRetry()
        }
    }

    override fun onData(data: Any?) {
        when (this.kind) {
            0 -> {
                // Kind 0 wraps the list in a new MutableLiveData and stores it as the view model's
                // tripData. It then hands that same LiveData, not the raw list, to the callback.
                val list =
                    data as List<*>?
                val liveData = S_2(list)
                (this.owner as TripHolderViewModel).tripData = liveData
                this.callback.onData(liveData as Any?)
            }

            // Kind 1 never calls the wrapped callback's onData itself; the function decides what
            // the callback hears, as OptionsCallback and ListMappingCallback do.
            1 -> (this.owner as (Any?) -> Unit).invoke(data)

            else -> {
                val result = data as M_2<*>?
                (this.owner as JourneyView).lastData = result
                this.callback.onData(result as Any?)
            }
        }
    }

    /**
     * Show and hide reach the callback only for kind 1; for every other kind they are dropped.
     */
    override fun onShow() {
        when (this.kind) {
            1 -> this.callback.onShow()
        }
    }

    override fun onHide() {
        when (this.kind) {
            1 -> this.callback.onHide()
        }
    }

    override fun onServerError(serverException: ServerException) {
        when (this.kind) {
            0 -> this.callback.onServerError(serverException)
            1 -> this.callback.onServerError(serverException)
            else -> this.callback.onServerError(serverException)
        }
    }
}

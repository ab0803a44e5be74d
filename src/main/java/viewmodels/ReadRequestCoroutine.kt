package viewmodels

import androidx.lifecycle.MutableLiveData as S_2
import app.account.StopDestinationsLoader
import app.location.model.StopRequest
import events.ResultEvent
import launch.CoroutineLauncher
import kotlin.coroutines.resume
import androidx.lifecycle.LiveData
import kotlin.coroutines.Continuation
import no.calvadex.mobile.activity.fragment.StopResult
import kotlin.coroutines.suspendCoroutine

class ReadRequestCoroutine(val viewModel: MainViewModel) : suspend (StopRequest) -> LiveData<StopResult> {

    /**
     * Returns at once; loading continues in the background and results arrive later as events on
     * the returned live data.
     */
    suspend fun read(request: StopRequest?): S_2<ResultEvent> {
        return suspendCoroutine { continuation ->
            val result = S_2<ResultEvent>()
            CoroutineLauncher.launch(
                viewModel.dataStoreManager,
                viewModel.traceId,
                resultEventCallback(result),
                StopDestinationsLoader(
                    viewModel.dataStoreManager,
                    viewModel.traceId,
                    request!!
                )
            )
            // The live data is handed back at once; the callback fills it later
            continuation.resume(result)
        }
    }

    /** As the picker builds it, with a completion it does not use (the suspend call carries its own). */
    constructor(viewModel: MainViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : this(viewModel)

    /**
     * The answers to [request] as the picker observes them: the load's events ([read]) are
     * followed, and each result's answers are passed on; a failure is logged (the picker's
     * location card and offline page report the state of the network and the position).
     */
    override suspend fun invoke(request: StopRequest): LiveData<StopResult> =
        followResultAnswers(read(request), "ReadRequestCoroutine", viewModel.traceId)

    private fun resultEventCallback(
        result: S_2<ResultEvent>
    ): ResultEventCallback {
        // Kind 0 makes the callback read the stop request state.
        return ResultEventCallback(viewModel, result, viewModel.context, 0)
    }
}

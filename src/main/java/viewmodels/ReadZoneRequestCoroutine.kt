package viewmodels

import androidx.lifecycle.MutableLiveData as S_2
import app.account.ZoneAdjacencyFetcher
import app.location.model.ZoneRequest
import events.ResultEvent
import launch.CoroutineLauncher
import kotlin.coroutines.resume
import androidx.lifecycle.LiveData
import kotlin.coroutines.Continuation
import no.calvadex.mobile.activity.fragment.ZoneResult
import kotlin.coroutines.suspendCoroutine

class ReadZoneRequestCoroutine(val viewModel: MainViewModel) : suspend (ZoneRequest) -> LiveData<ZoneResult> {

    /**
     * Returns at once; zone results arrive later as events on the returned live data.
     */
    suspend fun read(request: ZoneRequest?): S_2<ResultEvent> {
        return suspendCoroutine { continuation ->
            val result = S_2<ResultEvent>()
            CoroutineLauncher.launch(
                viewModel.dataStoreManager,
                viewModel.traceId,
                resultEventCallback(result),
                ZoneAdjacencyFetcher(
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
    override suspend fun invoke(request: ZoneRequest): LiveData<ZoneResult> =
        followResultAnswers(read(request), "ReadZoneRequestCoroutine", viewModel.traceId)

    private fun resultEventCallback(
        result: S_2<ResultEvent>
    ): ResultEventCallback {
        // Kind 1 makes the callback read the zone request state.
        return ResultEventCallback(viewModel, result, viewModel.context, 1)
    }
}

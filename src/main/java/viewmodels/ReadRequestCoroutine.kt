package viewmodels

import androidx.lifecycle.MutableLiveData as S_2
import app.account.StopDestinationsLoader
import app.location.model.StopRequest
import events.ResultEvent
import launch.CoroutineLauncher
import kotlin.coroutines.resume
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.ui2.AppLog
import events.ResultEventObserver
import events.ResultEventType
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
    override suspend fun invoke(request: StopRequest): LiveData<StopResult> {
        val events = read(request)
        val answers = MediatorLiveData<StopResult>()
        var current: LiveData<StopResult>? = null
        answers.addSource(events) { event ->
            when (event.eventType) {
                ResultEventType.RESULT -> {
                    @Suppress("UNCHECKED_CAST")
                    val next = (event.eventData as? ResultEventObserver)?.observer as? LiveData<StopResult>
                    current?.let { answers.removeSource(it) }
                    current = next
                    next?.let { answers.addSource(it) { answer -> answers.value = answer } }
                }
                ResultEventType.EXCEPTION, ResultEventType.SYSTEM_EXCEPTION, ResultEventType.NETWORK_UNAVAILABLE ->
                    AppLog.logInfoWithTraceId("ReadRequestCoroutine", "Location list load ended with ${event.eventType}", viewModel.traceId, true)
                else -> Unit
            }
        }
        return answers
    }

    private fun resultEventCallback(
        result: S_2<ResultEvent>
    ): ResultEventCallback {
        // Kind 0 makes the callback read the stop request state.
        return ResultEventCallback(viewModel, result, viewModel.context, 0)
    }
}

package viewmodels

import androidx.lifecycle.MutableLiveData as S_2
import app.account.ZoneAdjacencyFetcher
import app.location.model.ZoneRequest
import events.ResultEvent
import launch.CoroutineLauncher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReadZoneRequestCoroutine(val viewModel: MainViewModel) {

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

    private fun resultEventCallback(
        result: S_2<ResultEvent>
    ): ResultEventCallback {
        // Kind 1 makes the callback read the zone request state.
        return ResultEventCallback(viewModel, result, viewModel.context, 1)
    }
}

package viewmodels

import androidx.lifecycle.MutableLiveData as S_2
import app.account.StopDestinationsLoader
import app.location.model.StopRequest
import events.ResultEvent
import launch.CoroutineLauncher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReadRequestCoroutine(val viewModel: MainViewModel) {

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

    private fun resultEventCallback(
        result: S_2<ResultEvent>
    ): ResultEventCallback {
        // Kind 0 makes the callback read the stop request state.
        return ResultEventCallback(viewModel, result, viewModel.context, 0)
    }
}

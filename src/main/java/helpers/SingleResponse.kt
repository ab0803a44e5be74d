package helpers

import android.content.Context
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/**
 * Runs a screen's single request [servicePromise] off the main thread with the screen's context;
 * [completion] hears its one answer, or the failure, as for every screen task.
 */
fun <T> AppComponents.singleResponse(
    traceId: TraceId,
    completion: AbstractSheetContent,
    servicePromise: suspend (Context) -> T,
): Job = CoroutineLauncher.launch(this, traceId, completion, servicePromise)

package datastore

import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

/** The data-store loads that the realtime views start, as their shared data callback names them. */
object DataStoreRequests {
    /**
     * Runs [task] (a load in the compiled form, such as the stored favourites for the nearby list)
     * with [store] under [traceId], its outcome going to [callback] ([CoroutineLauncher.launch]).
     */
    @JvmStatic
    fun loadNearby(store: AppComponents, traceId: TraceId, callback: AbstractSheetContent, task: Function2<*, *, *>): Job =
        CoroutineLauncher.launch(store, traceId, callback, task)
}

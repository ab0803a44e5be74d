package no.calvadex.mobile.activity.fragment

import android.content.Context
import androidx.paging.PagingData as PageData
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId

class LoadStopsCoroutine(private val fragment: PickLocationFragment, private val list: PageData<*>) {

    /**
     * A null adapter makes this a no-op.
     */
    suspend fun run() {
        fragment.stopAdapter?.submitList(list)
    }

    companion object {
        /**
         * Runs a screen's task through the screens' launcher ([CoroutineLauncher.launch]), as the
         * settings screen starts its profile read.
         */
        @JvmStatic
        fun <T> start(app: AppComponents, traceId: TraceId, owner: AbstractSheetContent, task: suspend (Context) -> T): Job =
            CoroutineLauncher.launch(app, traceId, owner, task)
    }
}

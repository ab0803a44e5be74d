/*
 * Callback for the delete or save task started by RealtimeDataHandler. When data arrives, it
 * checks that the data is a list and queues a PositionRunnable on the nearby view's RecyclerView,
 * passing the stored position and 3.
 */
package app.ui.favorites

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.ApiCallback
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView
import tasks.PositionRunnable

class NearbyRefreshHandler(
    private val view: RealtimeNearbyView,
    private val position: Int,
    activity: Context,
    fragmentController: FragmentControllerBase,
    dialogController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
    private val kind: Int,
) : ApiCallback(
    activity,
    fragmentController,
    dialogController,
    offlineSnackbarController
) {
    override fun onData(data: Any?) {
        // RealtimeDataHandler passes 0 for a delete and 1 for an add; both branches post the same
        // runnable.
        when (kind) {
            0 -> {
                // The cast throws if data is null or not a List, so nothing is posted then.
                data as List<*>
                (view.binding.recyclerView as RecyclerView).post(PositionRunnable(position, 3, view))
            }
            else -> {
                // The post queues the runnable on the view's message queue instead of running it
                // inside this callback.
                data as List<*>
                (view.binding.recyclerView as RecyclerView).post(PositionRunnable(position, 3, view))
            }
        }
    }
}

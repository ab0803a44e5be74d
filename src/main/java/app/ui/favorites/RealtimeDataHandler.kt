/*
 * Handles the result of a realtime favorites request for one of two views. For a
 * RealtimeFavoritesView it posts a StopsWriter to the list. For a RealtimeNearbyView it checks
 * whether the favorite is in the returned list. It then launches a delete or save task through
 * CoroutineLauncher, with a NearbyRefreshHandler as that task's callback.
 */
package app.ui.favorites

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.account.EntityDeleteTask
import app.account.EntitySaveTask as FavoriteAdder
import app.ticket2.RealtimeFavorite
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.runnables.StopsWriter
import launch.CoroutineLauncher
import network.request.ApiCallback
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView

class RealtimeDataHandler : ApiCallback {
    // 0 when created for a RealtimeFavoritesView, 1 for a RealtimeNearbyView
    private val kind: Int
    /**
     * Typed as LinearLayout so it can hold either view; onData casts it back according to kind.
     */
    private val view: LinearLayout
    private val position: Int
    private val favorite: RealtimeFavorite

    /**
     * Constructor for the nearby view; the nullable context is forced with !!, so a null context
     * throws before the handler is built.
     */
    constructor(
        favorite: RealtimeFavorite,
        view: RealtimeNearbyView,
        position: Int,
        context: Context?,
        fragmentController: FragmentControllerBase,
        passwordErrorController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
    ) : super(
        context!!,
        fragmentController,
        passwordErrorController,
        offlineSnackbarController
    ) {
        kind = 1
        this.favorite = favorite
        this.view = view
        this.position = position
    }

    /**
     * Constructor for the favorites view, which takes a non-null context first.
     */
    constructor(
        context: Context,
        view: RealtimeFavoritesView,
        position: Int,
        favorite: RealtimeFavorite,
        fragmentController: FragmentControllerBase,
        passwordErrorController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
    ) : super(
        context,
        fragmentController,
        passwordErrorController,
        offlineSnackbarController
    ) {
        kind = 0
        this.view = view
        this.position = position
        this.favorite = favorite
    }

    override fun onData(data: Any?) {
        when (kind) {
            0 -> {
                // The list contents are not used in this branch; the cast only throws on null or
                // non-list data.
                data as List<*>
                val favoritesView = view as RealtimeFavoritesView
                (favoritesView.binding.recyclerView as RecyclerView).post(
                    StopsWriter(favoritesView, position, 5, favorite)
                )
            }
            else -> {
                // The element type is not checked at run time, so contains relies on
                // RealtimeFavorite equality against whatever elements arrive.
                data as List<RealtimeFavorite>
                val nearbyView = view as RealtimeNearbyView
                // Already a favorite: remove it, otherwise add it
                if (data.contains(favorite)) {
                    val dataStoreManager = nearbyView.dataStoreManager
                    // Both branches build the same callback and differ only in its tag and in the
                    // task launched.
                    val fragmentController = RealtimeNearbyView.fragmentOf(nearbyView)
                    // Tag 0 marks the delete path.
                    val callback = NearbyRefreshHandler(
                        nearbyView,
                        position,
                        activity as Context,
                        fragmentController,
                        nearbyView.dialogController,
                        nearbyView.offlineSnackbarController,
                        0
                    )
                    // The same traceId is passed to both the launcher and the task.
                    val traceId = nearbyView.traceId
                    CoroutineLauncher.launch(
                        dataStoreManager,
                        traceId,
                        callback,
                        EntityDeleteTask(favorite, traceId, null)
                    )
                } else {
                    val dataStoreManager = nearbyView.dataStoreManager
                    val fragmentController = RealtimeNearbyView.fragmentOf(nearbyView)
                    // Tag 1 marks the add path.
                    val callback = NearbyRefreshHandler(
                        nearbyView,
                        position,
                        activity as Context,
                        fragmentController,
                        nearbyView.dialogController,
                        nearbyView.offlineSnackbarController,
                        1
                    )
                    val traceId = nearbyView.traceId
                    // The save task is launched the same way as the delete task, with the same
                    // traceId.
                    CoroutineLauncher.launch(
                        dataStoreManager,
                        traceId,
                        callback,
                        FavoriteAdder(favorite, traceId, null)
                    )
                }
            }
        }
    }
}

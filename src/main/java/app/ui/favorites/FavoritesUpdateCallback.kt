package app.ui.favorites

import android.content.Context
import analytics.Analytics as DimenUtils
import app.ticket2.RealtimeFavorite
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.ApiCallback
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import tasks.PositionRunnable

class FavoritesUpdateCallback(val view: RealtimeFavoritesView,
    val favorite: RealtimeFavorite, val position: Int, val item: RealtimeFavoriteItem,
    private val context: Context, fragment: FragmentControllerBase, dialogController: PasswordErrorController, offlineController: OfflineSnackbarController):ApiCallback(context, fragment, dialogController, offlineController) {

    // runs when the request succeeds
    override fun onData(o: Any?){
        // treat the result as a list of favorites
        val favorites = o as List<*>

        val view = view
        val favorite = favorite
        val id = view.traceId
        // This is one more than the returned list size, e.g. 3 favorites returned logs 4.
        val totalAfter = favorites.size + 1
        val source = view.source

        // log the removal
        val context = context
        DimenUtils.logRemovedRealtimeFavorite(
            context, id, favorite, totalAfter, source
        )

        // then queue a task on the list,
        val appView = view.binding.recyclerView
        val row = position
        val cb= PositionRunnable(row, 2, view)
        appView.post(cb)
    }

    // runs when the delete fails: the snackbar offers to run it again for the same row
    override fun onAppError(e: AppException) {
        val row = position
        // and hand the position and item back to the view
        RealtimeFavoritesView.showErrorSnackbar(view, row, item)
    }
}

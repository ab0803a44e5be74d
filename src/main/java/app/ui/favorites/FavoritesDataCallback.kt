package app.ui.favorites

import android.content.Context
import analytics.Analytics as DimenUtils
import app.ui3.ErrorStateHandler
import network.request.ProgressRequest
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem
import app.ui.DispatchRunnable

/**
 * Binds a loaded favorites list, and queues one deferred dispatch when the list is not empty.
 */
class FavoritesDataCallback(val view: RealtimeFavoritesView, private val context: Context, errorHandler: ErrorStateHandler):ProgressRequest(context, errorHandler, 2131951991) {

    // runs when a favorites response is ready
    override fun onData(o: Any?){
        // treat the result as a list
        @Suppress("UNCHECKED_CAST")
        val favorites = o as List<RealtimeFavoriteItem>

        // show the favorites in the view
        val view = view
        // The list is bound even when it is empty; only the log line and the dispatch depend on it
        // having entries.
        RealtimeFavoritesView.bindFavorites(view, favorites)

        // if there are any favorites,
        if (!favorites.isEmpty()) {
            // write a log line noting that they showed
            val fragment = RealtimeFavoritesView.fragmentOf(view)
            DimenUtils.logRealtimeDeparturesShown(context, view.traceId, fragment)

            // if nothing is queued yet,
            if (view.stateHolder == null) {
                // prepare a callback to run later on the UI thread, and hold on to it
                val state = DispatchRunnable(view, "onResult", 2)
                // stateHolder marks that a dispatch is pending. onPause clears it, so at most one
                // runnable is queued at a time.
                view.stateHolder = state

                // queue the callback to run
                view.post(state)
            }
        }
    }
}

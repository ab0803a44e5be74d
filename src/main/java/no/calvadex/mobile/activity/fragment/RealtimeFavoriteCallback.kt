/*
 * Handles the outcome of saving or removing a realtime favorite for NewRealtimeFavoriteFragment.
 * On success it updates the list item's favorite mark and logs an analytics event. When saving
 * fails with an ErrorTextException it shows a snackbar instead; every other error goes to
 * ApiCallback's handling.
 */
package no.calvadex.mobile.activity.fragment

import analytics.Analytics as DimenUtils
import android.content.Context
import app.async.ApiCallback
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ErrorTextException
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem
import app.ticket2.RealtimeFavorite
import java.util.Locale

// type 0 handles saving a favorite, any other value handles removing one
class RealtimeFavoriteCallback(
        context: Context, fragment: NewRealtimeFavoriteFragment, item: RealtimeFavoriteItem, realtimeFavorite: RealtimeFavorite,
        dialogController: PasswordErrorController, offlineSnackbarController: OfflineSnackbarController,
        private val type: Int):
        ApiCallback(context, fragment, dialogController, offlineSnackbarController) {

    private val fragment = fragment
    private val context = context
    private val item = item
    private val realtimeFavorite = realtimeFavorite

    override fun onError(e: AppException?) {
        when(type) {
            0 -> {
                if(e is ErrorTextException) {
                    // Used in place of the base error handling, so the invalid-favorite text is
                    // shown instead of whatever ApiCallback would display.
                    CoroutineLauncher.createSnackbar(fragment.getText(R.string.dialog_invalid_realtime_favorite), fragment, 0)?.show()
                } else super.onError(e)
            }
            else -> super.onError(e)
        }
    }

    override fun onSuccess(result: Any?) {
        when(type) {
            0 -> {
                // The result must be a List, and a null or any other value makes this cast throw.
                // The logged count is its size minus one, so a result of 4 entries logs 3.
                val listSize = (result as List<*>).size

                item.setIsFavorite(true)
                // The source name is lowercased with Locale.ENGLISH so the logged value does not
                // depend on the device locale.
                DimenUtils.logEvent(context, fragment.fragmentTraceId, "save_new_realtime_favorite",
                        mapOf(
                                "stop_name" to realtimeFavorite.stopName,
                                "line_name" to realtimeFavorite.lineName,
                                "destination" to realtimeFavorite.destination,
                                "realtime_favorite_count" to (listSize - 1),
                                "source" to fragment.source.name.lowercase(Locale.ENGLISH)
                        ))
            }
            else -> {
                // Here the size is passed on plus one, so a result of 2 entries is logged as 3.
                val listSize = (result as List<*>).size

                item.setIsFavorite(false)
                DimenUtils.logRemovedRealtimeFavorite(context, fragment.fragmentTraceId,
                        favorite = realtimeFavorite, listSize = listSize + 1, source = fragment.source)
            }
        }
    }
}

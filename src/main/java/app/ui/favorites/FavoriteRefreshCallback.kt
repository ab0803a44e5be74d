package app.ui.favorites

import android.content.Context
import android.view.View
import app.search.ui.ButtonClickHandler
import network.request.ExceptionRequest
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

/**
 * One implementation for three different success handlers.
 *
 *  [kind] selects the behavior in `onSuccess`:
 *   0  show the item's action button and hand it the received list
 *   1  refresh the item's views
 *   2  refresh the item's views
 */
class FavoriteRefreshCallback(
    val item: RealtimeFavoriteItem,
    context: Context,
    val kind: Int,
) : ExceptionRequest(1, context, false) {

    override fun onData(data: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 requires a List; any other payload, including null, makes the cast throw.
                val favorites = data as List<*>
                item.binding.actionButton.visibility = View.VISIBLE
                item.binding.actionButton
                    .setOnClickListener(ButtonClickHandler(4, this, favorites))
            }
            else -> item.refreshViews()
        }
    }
}

package app.ui3

import android.view.View
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView

/**
 * The action button of a favourites snackbar. [kind] 3 (the one the favourites list shows, after
 * a failed delete) runs the delete of [item] at [position] again.
 */
class SnackbarAction(
    private val view: RealtimeFavoritesView,
    private val position: Int,
    private val kind: Int,
    private val item: RealtimeFavoriteItem,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == RETRY_DELETE) {
            RealtimeFavoritesView.updateFavorite(view, position, item)
        }
    }

    private companion object {
        const val RETRY_DELETE = 3
    }
}

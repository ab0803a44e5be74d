/*
 * Handles a view click according to an integer kind. Kinds 0, 1 and 2 cast the target to an error
 * handler or presenter and send that handler's fragment an activity result carrying the bundle
 * payload under "returnPackage". Any other kind toggles a favorite on a realtime favorites view.
 */
package app.ui3

import android.content.Intent
import android.os.Bundle
import android.view.View
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView

class ActionClickListener(
    internal val target: Any,
    internal val requestCode: Int,
    private val kind: Int,
    internal val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val handler = target as ErrorStateHandler
                // The result listener fragment takes precedence; the host fragment gets the result
                // only when no listener is set.
                val targetFragment = handler.resultListener ?: handler.hostFragment
                // Result code -1 is RESULT_OK. LocationController.handleActivityResult acts only
                // on request code 4045 and reads the "returnPackage" bundle this builds.
                targetFragment.onActivityResult(requestCode, -1, Intent().putExtra("returnPackage", payload as Bundle?))
            }
            1 -> {
                val fragmentErrorStateHandler = target as FragmentErrorStateHandler
                val targetFragment = fragmentErrorStateHandler.resultListener ?: fragmentErrorStateHandler.hostFragment
                targetFragment.onActivityResult(requestCode, -1, Intent().putExtra("returnPackage", payload as Bundle?))
            }
            2 -> {
                val errorPresenter = target as ErrorPresenter
                val targetFragment = errorPresenter.hostFragment
                // Unlike kinds 0 and 1, there is no result listener to prefer; the host fragment
                // always receives the result.
                targetFragment.onActivityResult(requestCode, -1, Intent().putExtra("returnPackage", payload as Bundle?))
            }
            else -> {
                val view2 = target as RealtimeFavoritesView
                RealtimeFavoritesView.toggleFavorite(view2, requestCode, payload as RealtimeFavoriteItem)
            }
        }
    }
}

package app.runnables

import android.content.Intent
import android.os.Parcelable
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PendingSnackbar
import app.ticket.list.StopAdapter
import app.ticket2.RealtimeFavorite
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView

/**
 * Replays a request that waited for the network, once the network is back: the fragment behind
 * [target] gets an OK (-1) result under [requestCode], with the request's return package under
 * "returnPackage", as the retry buttons deliver it. Kind 3: [target] is a
 * [FragmentErrorStateHandler] and [payload] the return package; kind 4: [target] is an
 * [OfflineSnackbarController] and [payload] the [PendingSnackbar]; kind 5: [target] is a
 * [RealtimeFavoritesView] and [payload] the [RealtimeFavorite] stored again, whose row comes back
 * at [requestCode], its old position.
 */
class StopsWriter(
    private val target: Any,
    private val requestCode: Int,
    private val kind: Int,
    private val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val fragment = (target as FragmentErrorStateHandler).hostFragment
                fragment.onActivityResult(requestCode, -1, Intent().putExtra("returnPackage", payload as Parcelable?))
            }
            5 -> {
                val adapter = (target as RealtimeFavoritesView).binding.recyclerView.adapter as? StopAdapter ?: return
                val position = requestCode.coerceIn(0, adapter.items.size)
                adapter.items.add(position, payload as RealtimeFavorite)
                adapter.notifyItemInserted(position)
            }
            else -> {
                val fragment = (target as OfflineSnackbarController).hostFragment
                val returnPackage = (payload as PendingSnackbar?)?.returnPackage
                fragment.onActivityResult(requestCode, -1, Intent().putExtra("returnPackage", returnPackage))
            }
        }
    }
}

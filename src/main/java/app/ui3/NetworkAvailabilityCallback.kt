/*
 * Listens for networks that gain internet capability and, when one appears, replays stored retry
 * work. kind decides how owner is cast: 0 and 1 are error state handlers, 2 is the offline
 * snackbar controller, and any other value is an error presenter. unregister ignores the
 * IllegalArgumentException thrown for a callback that is not registered.
 */
package app.ui3

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.runnables.StopsWriter
import androidx.core.util.size

class NetworkAvailabilityCallback(
    private val owner: FragmentController,
    private val kind: Int,
) : ConnectivityManager.NetworkCallback() {
    /**
     * Capability 12 is NET_CAPABILITY_INTERNET.
     */
    private val networkRequest: NetworkRequest =
        NetworkRequest.Builder().addCapability(12).build()

    fun register(context: Context) {
        // "connectivity" is Context.CONNECTIVITY_SERVICE; a missing manager skips registration
        // silently.
        val connectivityManager = context.getSystemService("connectivity") as? ConnectivityManager
        connectivityManager?.registerNetworkCallback(networkRequest, this)
    }

    fun unregister(context: Context) {
        val connectivityManager = context.getSystemService("connectivity") as? ConnectivityManager
        try {
            connectivityManager?.unregisterNetworkCallback(this)
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * onAvailable runs off the UI thread, so every fragment call below is posted to the main
     * looper or to the fragment's view.
     */
    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> {
                super.onAvailable(network)
                val pendingRetry = (owner as ErrorStateHandler).pendingRetry
                if (pendingRetry != null) {
                    val targetFragment = (pendingRetry.target as ErrorStateHandler).hostFragment
                    // Delivery matches kind 0 of ActionClickListener but always goes to the host
                    // fragment, ignoring resultListener.
                    Handler(Looper.getMainLooper()).post { targetFragment.onActivityResult(pendingRetry.requestCode, -1, Intent().putExtra("returnPackage", pendingRetry.payload as Bundle?)) }
                }
            }
            1 -> {
                super.onAvailable(network)
                val pendingRetry = (owner as FragmentErrorStateHandler).pendingRetry
                if (pendingRetry != null) {
                    Handler(Looper.getMainLooper()).post(StopsWriter(pendingRetry.target as FragmentErrorStateHandler, pendingRetry.requestCode, 3, pendingRetry.payload as Bundle?))
                }
            }
            2 -> {
                super.onAvailable(network)
                val offlineSnackbarController = owner as OfflineSnackbarController
                // Queued snackbars are replayed only while the fragment is attached and has its
                // view; otherwise the queue is kept.
                if (offlineSnackbarController.hostFragment.isAdded && offlineSnackbarController.hostFragment.view != null && offlineSnackbarController.pendingSnackbars.size != 0) {
                    // The visible snackbar is dismissed before the queued ones are replayed.
                    offlineSnackbarController.snackbar?.dismiss()
                    offlineSnackbarController.snackbar = null
                    val size = offlineSnackbarController.pendingSnackbars.size
                    // Keys and values are read by index before the map is cleared, because the
                    // posted runnables run later.
                    for (i in 0 until size) {
                        val key = offlineSnackbarController.pendingSnackbars.keyAt(i)
                        val pendingSnackbar = offlineSnackbarController.pendingSnackbars.valueAt(i) as PendingSnackbar?
                        val view = offlineSnackbarController.hostFragment.view
                        view?.post(StopsWriter(offlineSnackbarController, key, 4, pendingSnackbar))
                    }
                    offlineSnackbarController.pendingSnackbars.clear()
                }
            }
            else -> {
                super.onAvailable(network)
                val errorPresenter = owner as ErrorPresenter
                // Unlike kinds 0 and 1, delivery here requires the presenter's fragment to be
                // attached.
                if (errorPresenter.hostFragment.isAdded) {
                    val retryAction = errorPresenter.retryAction
                    if (retryAction != null) {
                        val targetFragment = (retryAction.target as ErrorPresenter).hostFragment
                        Handler(Looper.getMainLooper()).post { targetFragment.onActivityResult(retryAction.requestCode, -1, Intent().putExtra("returnPackage", retryAction.payload as Bundle?)) }
                    }
                }
            }
        }
    }
}

package app.ui3

import android.os.Bundle
import no.calvadex.mobile.exception.AppException

/**
 * What a screen's error view shows while its requests run: an error (retried as the activity
 * result [onError]'s destination id names, with its extras), the retry state, a plain message or
 * nothing; and the network watch that runs while the screen is started.
 */
interface FragmentLifecycleObserver {
    fun onError(exception: AppException, destinationId: Int, extras: Bundle?)

    fun clearView()

    fun showRetryState(destinationId: Int, extras: Bundle?)

    fun showMessage(messageId: Int)

    fun registerNetworkCallback()

    fun unregisterNetworkCallback()
}

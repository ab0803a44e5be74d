/*
 * Shows an offline snackbar with a reconnect action for a fragment, and keeps the requests waiting
 * on it in pendingSnackbars, keyed by request code. Entries marked shown are written to the saved
 * state under indexed keys and read back in onViewStateRestored, which shows the snackbar again. A
 * snackbar shown later by a timer task is tracked through the dismissed flag and the dismiss
 * timer, and cancelDismissTimer stops it or dismisses it.
 */
package app.ui3

import no.calvadex.mobile.R
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import app.context.FragmentStateChecker
import app.payment.ClickHandler
import snackbars.SnackbarHelper.make as makeSnackbar
import com.google.android.material.snackbar.Snackbar
import java.util.Timer

class OfflineSnackbarController(fragment: Fragment) : FragmentController(fragment) {
    /**
     * Null until onCreate; the safe calls make onStart and onStop do nothing before then.
     */
    private var networkCallbackReceiver: NetworkAvailabilityCallback? = null
    var snackbar: Snackbar? = null
    /**
     * True after createSnackbar and false once DelayedSnackbarTask shows one; cancelDismissTimer
     * dismisses only in the false case.
     */
    var dismissed = true
    /**
     * Keyed by request code; a second showSnackbar with the same code replaces the entry.
     */
    val pendingSnackbars = SparseArray<PendingSnackbar>()
    private var dismissTimer: Timer? = null

    /** The timer of the pending delayed snackbar, as [dismissTimer]; [cancelDismissTimer] stops it. */
    var timer: Timer?
        get() = dismissTimer
        set(value) { dismissTimer = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        networkCallbackReceiver = NetworkAvailabilityCallback(this, 2)
    }

    override fun onStart() {
        fragment.context?.let { networkCallbackReceiver?.register(it) }
    }

    override fun onStop() {
        fragment.context?.let { networkCallbackReceiver?.unregister(it) }
        // Shows the snackbar again if it is not currently displayed
        if (snackbar != null && !snackbar!!.isShown) {
            snackbar?.show()
        }
    }

    override fun onSaveState(outState: Bundle) {
        // An empty map writes nothing, so restore finds no size key; a map with entries but none
        // shown writes a size of 0.
        if (pendingSnackbars.size() == 0) {
            return
        }
        val tempCache = SparseArray<Parcelable>()

        // Example: entry 5 shown and entry 7 not gives size 1, the requestCode key with suffix 0
        // holding 5, and the returnPackage key with suffix 0 holding entry 5's package.
        for (i in 0 until pendingSnackbars.size()) {
            val value = pendingSnackbars.valueAt(i)
            if (value != null && value.shown) {
                tempCache.put(pendingSnackbars.keyAt(i), value.returnPackage)
            }
        }
        outState.putInt(OFFLINE_SNACKBAR_CONTROLLER_SIZE, tempCache.size())
        for (i in 0 until tempCache.size()) {
            val requestCode = tempCache.keyAt(i)
            val returnPackage = tempCache.valueAt(i)
            outState.putInt(OFFLINE_SNACKBAR_CONTROLLER_REQUEST_CODE + i, requestCode)
            outState.putParcelable(OFFLINE_SNACKBAR_CONTROLLER_RETURN_PACKAGE + i, returnPackage)
        }
    }

    override fun onViewStateRestored(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null && savedInstanceState.containsKey(OFFLINE_SNACKBAR_CONTROLLER_SIZE)) {
            val size = savedInstanceState.getInt(OFFLINE_SNACKBAR_CONTROLLER_SIZE)
            for (i in 0 until size) {
                val requestCode = savedInstanceState.getInt(OFFLINE_SNACKBAR_CONTROLLER_REQUEST_CODE + i)
                // Read back with getBundle, so a saved package that is not a Bundle comes back
                // null.
                val returnPackage = savedInstanceState.getBundle(OFFLINE_SNACKBAR_CONTROLLER_RETURN_PACKAGE + i)
                pendingSnackbars.put(requestCode, PendingSnackbar(returnPackage))
            }
            if (size > 0) {
                snackbar = createSnackbar()
                snackbar?.show()
            }
        }
    }

    /**
     * Cancelling the timer discards a delayed task not yet run; the snackbar is dismissed only if
     * that task had shown it.
     */
    fun cancelDismissTimer() {
        dismissTimer?.cancel()
        dismissTimer = null
        if (!dismissed) {
            snackbar?.dismiss()
            snackbar = null
        }
    }

    private fun createSnackbar(): Snackbar? {
        val snackbar = makeSnackbar(fragment.getString(R.string.offline), fragment, -2)
        // Resets the flag, so cancelDismissTimer leaves this snackbar up.
        dismissed = true
        snackbar?.setAction(R.string.button_reconnect, ClickHandler(this, 24))
        snackbar?.addCallback(SnackbarDismissListener(this))
        return snackbar
    }

    /**
     * Returns null and records nothing when the fragment is not active; otherwise it returns the
     * new snackbar unshown, for the caller to show.
     */
    fun showSnackbar(requestCode: Int, returnPackage: Parcelable?): Snackbar? {
        if (!FragmentStateChecker.isFragmentActive(fragment)) {
            return null
        }
        snackbar = createSnackbar()
        pendingSnackbars.put(requestCode, PendingSnackbar(returnPackage))
        return snackbar
    }

    /**
     * The screen is about to open another one: a delayed loading snackbar is not shown any more,
     * and one already shown is dismissed.
     */
    fun onNavigate() {
        cancelDismissTimer()
    }

    /** The offline snackbar for [requestCode], as [showSnackbar] makes it. */
    fun createSnackbar(requestCode: Int, returnPackage: Parcelable?): Snackbar? = showSnackbar(requestCode, returnPackage)

    companion object {
        private const val OFFLINE_SNACKBAR_CONTROLLER_SIZE = "OfflineSnackbarController.size"
        private const val OFFLINE_SNACKBAR_CONTROLLER_REQUEST_CODE = "OfflineSnackbarController.requestCode"
        private const val OFFLINE_SNACKBAR_CONTROLLER_RETURN_PACKAGE = "OfflineSnackbarController.returnPackage"
    }
}

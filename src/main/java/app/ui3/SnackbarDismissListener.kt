package app.ui3

import com.google.android.material.snackbar.Snackbar

/**
 * Marks the offline snackbar of [owner] as no longer displayed once it is dismissed, so
 * [OfflineSnackbarController.cancelDismissTimer] leaves it alone.
 */
class SnackbarDismissListener(private val owner: OfflineSnackbarController) : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        owner.dismissed = true
    }
}

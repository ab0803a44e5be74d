package app.ui3

import android.os.Parcelable

/**
 * A request that waits behind the offline snackbar of an [OfflineSnackbarController]: what goes
 * back to the fragment when it is retried, and whether its snackbar was shown (only those are
 * kept across recreation).
 */
class PendingSnackbar(val returnPackage: Parcelable?) {
    var shown: Boolean = false
}

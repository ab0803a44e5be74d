package app.ui3

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.model.parcel.PermissionError
import no.calvadex.mobile.R

/**
 * Offers the user to stop being asked for the location after declining it. The choice is kept per
 * cause under "LocationProvider.NeverAskAgain.<key>" in the app's default preferences, where the
 * location lookup reads it; causes that allow no such choice only close the dialog.
 */
object NeverAskAgainDialog {
    fun show(activity: Activity, error: PermissionError) {
        val type = error.permissionRequest
        AlertDialog.Builder(activity)
            .setTitle(type.titleRes)
            .setMessage(type.messageRes)
            .setPositiveButton(R.string.not_now) { dialog, _ ->
                if (type.neverAskAgain) {
                    activity.getSharedPreferences("${activity.packageName}_preferences", Activity.MODE_PRIVATE)
                        .edit()
                        .putBoolean("LocationProvider.NeverAskAgain.${type.key}", true)
                        .apply()
                }
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}

package util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens system screens and store pages outside the app. */
object Intents {
    /** The system's settings page for this app, where its permissions are switched on. */
    @JvmStatic
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        context.startActivity(intent)
    }

    /**
     * The store page of [packageName], for installing or updating that app; without a store app
     * nothing opens.
     */
    @JvmStatic
    fun openStoreListing(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store app on the device: there is nowhere to install from.
        }
    }
}

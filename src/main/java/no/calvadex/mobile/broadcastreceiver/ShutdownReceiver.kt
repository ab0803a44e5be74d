/*
 * On device shutdown, if the time is not marked as adjusted, stores an encoded "true" under "ss"
 * in the package-named preferences file and schedules ticket sync. The boot receiver reads and
 * clears a flag under that key.
 */
package no.calvadex.mobile.broadcastreceiver

import app.account.AppDataManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import encoding.ViewFinder
import app.context.AppHelpers
import app.context.BiometricSupport

/**
 * BroadcastReceiver to receive shutdown completed events
 */
class ShutdownReceiver : BroadcastReceiver() {

    /**
     * override onReceive
     *
     * @see BroadcastReceiver.onReceive
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != null && action == Intent.ACTION_SHUTDOWN) {
            // When the time is adjusted nothing is written, so no flag is left for the next boot.
            if (!AppDataManager.isTimeAdjusted(context)) {
                val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                AppHelpers.putString(preferences, "ss", ViewFinder.encode("true"))

                // Set up alarm for sync tickets
                BiometricSupport.scheduleSync(context)
            }
        }
    }
}

/*
 * On boot completion, schedules ticket sync, reads and clears the encoded "ss" flag, records the
 * startup time if that flag decoded to "true", and starts the database migration. An exception in
 * any step is logged, not thrown, so it stops the later steps but never crashes the receiver.
 */
package no.calvadex.mobile.broadcastreceiver

import app.account.AppDataManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import encoding.ViewFinder
import app.ui2.AppLog
import no.calvadex.mobile.service.startDbMigration
import app.context.AppHelpers
import app.context.AppUtils
import app.context.BiometricSupport

/**
 * BroadcastReceiver to receive boot completed events
 */
class BootCompleteReceiver : BroadcastReceiver() {

    /**
     * override onReceive
     *
     * @see BroadcastReceiver.onReceive
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val action = intent.action
            if (action != null && action == Intent.ACTION_BOOT_COMPLETED) {

                // Set up alarm for sync tickets
                BiometricSupport.scheduleSync(context)


                val preferences = AppUtils.getAppPreferences(context)

                // Flag written by ShutdownReceiver; read once and cleared on boot
                val timeSettingsChanged = ViewFinder.decode(preferences.getString("ss", "") ?: "") == "true"
                // Removed whatever its value, so a later boot with no new flag does not write the
                // startup time again.
                AppHelpers.removeKeys(AppUtils.getAppPreferences(context), "ss")
                if (timeSettingsChanged) {
                    AppDataManager.writeStartupTime(context)
                }

                // Migrate the database
                startDbMigration(context)
            }
        } catch (e : Exception){
            // A failure in scheduling, preferences or migration all end here with one log entry.
            AppLog.logErrorThrowable(BootCompleteReceiver::class.java.name, "Settings alarms and ticket sync failed", e)
        }

    }
}

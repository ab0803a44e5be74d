package no.calvadex.mobile.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui2.AppLog
import no.calvadex.mobile.service.startDbMigration

/**
 * BroadcastReceiver that is invoked when app has been updated
 */
class PackageReplacedReceiver : BroadcastReceiver() {

    private val TAG: String = PackageReplacedReceiver::class.java.simpleName

    /**
     * onReceive
     *
     * Invoked when the app has been updated
     *
     * @see BroadcastReceiver.onReceive
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Only ACTION_MY_PACKAGE_REPLACED is handled; every other action is ignored silently.
        when (intent.action) {
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // Logs before migrating so each update is recorded even if the migration fails.
                AppLog.logInfo(TAG, "Receiving " + intent.action + ", because app has been updated", true)
                // Migrate the database
                startDbMigration(context)
            }
            else -> {
            }
        }
    }
}

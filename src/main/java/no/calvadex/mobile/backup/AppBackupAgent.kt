/*
 * Backs up and restores the app's shared preferences through one registered helper. On restore it
 * merges the cloud devices stored before the restore with the restored ones, then saves the merged
 * set.
 */
package no.calvadex.mobile.backup

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupDataInput
import android.app.backup.SharedPreferencesBackupHelper
import android.os.ParcelFileDescriptor
import java.io.IOException
import no.calvadex.mobile.restful.TraceId
import app.context.TravelHelpers

class AppBackupAgent : BackupAgentHelper() {
    private val traceId = TraceId()

    override fun onCreate() {
        super.onCreate()

        val helper = SharedPreferencesBackupHelper(this, "backup_preference")
        addHelper("backupMain", helper)
    }

    @Throws(IOException::class)
    override fun onRestore(data: BackupDataInput, appVersionCode: Int, newState: ParcelFileDescriptor) {
        // Taken before super.onRestore so that entries existing only on this device can survive
        // the restore.
        val backup = TravelHelpers.restoreBackups(this)

        super.onRestore(data, appVersionCode, newState)

        // Merge the restored entries into the ones stored before the restore
        val restore = TravelHelpers.restoreBackups(this)
        // Restored entries replace entries with the same key, and keys found only in the earlier
        // snapshot stay.
        backup.cloudDevices.putAll(restore.cloudDevices)
        TravelHelpers.saveCloudBackup(backup, this)
    }

}

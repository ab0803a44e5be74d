package app.pass

import android.app.backup.BackupManager
import android.content.Context
import android.content.SharedPreferences

/**
 * Registered on the "backup_preference" file: every change there asks the backup service to back
 * the app's data up again, and a new statistics answer also replaces the one kept in
 * [StatisticsSettings]. [kind] is the listener variant; 0, the one every caller asks for, is this
 * backup listener.
 */
class PreferenceChangeListener(private val context: Context, private val kind: Int) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == StatisticsSettings.KEY && sharedPreferences != null) {
            StatisticsSettings.accepted = sharedPreferences.getBoolean(key, true)
        }
        BackupManager(context).dataChanged()
    }
}

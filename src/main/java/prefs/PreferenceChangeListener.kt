package prefs

import android.app.backup.BackupManager
import android.content.Context
import android.content.SharedPreferences
import statistics.StatisticsConsent

/**
 * Watches the backed-up preferences file: every change tells the backup service that there is
 * new data to save, and a change of the statistics consent updates the consent held in memory.
 */
class PreferenceChangeListener(
    private val context: Context,
    val kind: Int,
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == "Statistics.Accepted") {
            StatisticsConsent.accepted = sharedPreferences.getBoolean(key, true)
        }
        BackupManager(context).dataChanged()
    }
}

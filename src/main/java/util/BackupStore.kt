package util

import android.content.Context
import app.cloud.CloudDeviceList
import org.json.JSONObject

/**
 * The list of this user's devices with valid tickets, kept in the preference file that the
 * system backs up ("backup_preference"), so a new phone can restore from it.
 */
object BackupStore {
    private const val PREFERENCES = "backup_preference"
    private const val KEY = "cloudDeviceList"

    /** The stored list, or an empty one when nothing has been stored yet. */
    @JvmStatic
    fun load(context: Context): CloudDeviceList =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null)
            ?.let { CloudDeviceList(JSONObject(it)) }
            ?: CloudDeviceList()

    /** Stores [devices] in place of the earlier list. */
    @JvmStatic
    fun save(devices: CloudDeviceList, context: Context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, devices.toJson()).apply()
    }
}

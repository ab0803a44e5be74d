package ext

import android.content.Context
import android.content.SharedPreferences

/**
 * Single-value writes to shared preferences. Each write is applied at once in memory and saved
 * to disk in the background, so a read right after it sees the new value.
 */
object SharedPreferencesExtensions {
    @JvmStatic
    fun putString(preferences: SharedPreferences, key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    /** Stores [value] under [key]; a null value removes the key. */
    @JvmStatic
    fun putNullableString(preferences: SharedPreferences, key: String, value: String?) {
        val editor = preferences.edit()
        if (value == null) editor.remove(key) else editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun remove(preferences: SharedPreferences, key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * True once the server has reported the password as blocked ("passwordPref.blocked" in the
     * app's default preferences).
     */
    @JvmStatic
    fun isPasswordBlocked(context: Context): Boolean =
        context.getSharedPreferences(context.packageName + "_preferences", 0)
            .getBoolean("passwordPref.blocked", false)
}

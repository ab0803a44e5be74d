package extensions

import android.content.Context
import android.content.SharedPreferences
import common.ListenerHolder

/** Stores [value] under [key], written in the background. */
fun SharedPreferences.saveBoolean(key: String, value: Boolean) {
    edit().putBoolean(key, value).apply()
}

/** Stores [value] under [key] in [preferences], written in the background. */
fun putBoolean2(preferences: SharedPreferences, key: String, value: Boolean) {
    preferences.edit().putBoolean(key, value).apply()
}

/** The app's version name from its package info, or an empty string when there is none. */
@Suppress("DEPRECATION")
fun readVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

/**
 * Registers the process's statistics consent listener ([ListenerHolder]) on these preferences,
 * so a later change of the consent reaches the copy held in memory. Until the listener has been
 * made at startup there is nothing to register.
 */
fun SharedPreferences.listen() {
    ListenerHolder.listener?.let { registerOnSharedPreferenceChangeListener(it) }
}

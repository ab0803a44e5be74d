package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens the app-private preference store called [name]; the platform keeps one instance per name,
 * so repeated calls share the same store.
 */
fun Context.preferenceStore(name: String): SharedPreferences =
    getSharedPreferences(name, Context.MODE_PRIVATE)

package util

import android.content.Context
import android.content.SharedPreferences

// Shared-preference helpers: the app's default preference file, and one-value writes that apply
// at once.

/** The app's default preference file (the package name with "_preferences"). */
fun defaultSharedPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

/** Same file as [defaultSharedPreferences]. */
fun Context.getAppPreferences(): SharedPreferences = defaultSharedPreferences(this)

/** Stores [value] under [key] and applies the edit; the preferences are returned for chaining. */
fun SharedPreferences.putBooleanAndApply(key: String, value: Boolean): SharedPreferences {
    edit().putBoolean(key, value).apply()
    return this
}

/** Stores [value] under [key] and applies the edit; the preferences are returned for chaining. */
fun SharedPreferences.putStringAndApply(key: String, value: String?): SharedPreferences {
    edit().putString(key, value).apply()
    return this
}

/** Removes [key] and applies the edit; the preferences are returned for chaining. */
fun SharedPreferences.removeAndApply(key: String): SharedPreferences {
    edit().remove(key).apply()
    return this
}

/** Same as [removeAndApply]. */
fun SharedPreferences.removeKey(key: String): SharedPreferences = removeAndApply(key)

/** Stores [value] under [key] and applies the edit. */
fun SharedPreferences.saveString(key: String, value: String?) = edit().putString(key, value).apply()

/** Stores [value] under [key] and applies the edit. */
fun SharedPreferences.storeBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

/** Stores [value] under [key] in [preferences] and applies the edit. */
fun putString(preferences: SharedPreferences, key: String, value: String?) = preferences.edit().putString(key, value).apply()

package ext

import android.content.Context

/** Plain string values in the app's default preferences ("<package>_preferences"). */
object PreferenceExtensions {
    @JvmStatic
    fun saveString(context: Context, key: String, value: String?) {
        context.getSharedPreferences(context.packageName + "_preferences", 0)
            .edit().putString(key, value).apply()
    }

    /** The stored value, or null when there is none. */
    @JvmStatic
    fun readString(context: Context, key: String): String? =
        context.getSharedPreferences(context.packageName + "_preferences", 0).getString(key, null)
}

package ext

import android.content.Context

/** App state kept in the default preferences ("<package>_preferences"). */
object AppExtensions {
    /** Forgets the stored start time, so no start time counts as set. */
    @JvmStatic
    fun clearStartupTime(context: Context) {
        context.getSharedPreferences(context.packageName + "_preferences", 0)
            .edit().remove("startupTime").apply()
    }
}

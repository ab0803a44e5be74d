package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens the shared preferences files that are named after the app's package.
 */
object PreferenceFiles {

    /**
     * Opens the file named by the package name followed by [suffix], building the name in
     * [builder]; [what] names the call in the failure raised when no file is given back.
     */
    @JvmStatic
    fun open(context: Context, builder: StringBuilder, suffix: String, mode: Int, what: String): SharedPreferences {
        builder.append(context.packageName).append(suffix)
        return checkNotNull(context.getSharedPreferences(builder.toString(), mode)) { "$what must not be null" }
    }
}

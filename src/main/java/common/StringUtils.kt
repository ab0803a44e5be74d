package common

import android.content.Context
import android.content.SharedPreferences

/** Preference files whose names are built from the package name. */
object StringUtils {
    /**
     * The preferences file named by the package name followed by [suffix] (for example
     * "<package>_preferences"), built in [builder], opened in [mode]. [description] names the call
     * in the error if the platform returns no file.
     */
    @JvmStatic
    fun sharedPreferences(context: Context, builder: StringBuilder, suffix: String, mode: Int, description: String): SharedPreferences {
        val name = builder.append(context.packageName).append(suffix).toString()
        return requireNotNull(context.getSharedPreferences(name, mode)) { description }
    }
}

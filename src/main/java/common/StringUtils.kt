package common

import android.content.Context
import android.content.SharedPreferences

/** Preference files whose names are built from the package name. */
object StringUtils {
    /** The name [util.StringUtils.getPreferences] has for this caller. */
    @JvmStatic
    fun sharedPreferences(context: Context, builder: StringBuilder, suffix: String, mode: Int, description: String): SharedPreferences =
        util.StringUtils.getPreferences(context, builder, suffix, mode, description)
}

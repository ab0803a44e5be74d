package app.text

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * String helpers shared by the screens: trace ids made unique per call, the closing part of the
 * toString texts, the list in a single text extra, and the app's default preferences file.
 */
object StringUtils {

    /**
     * Completes a trace id whose prefix is already in [prefix] (for example "kkdroid-") with a
     * random UUID, the same form the activities give their own trace ids.
     */
    @JvmStatic
    fun build(prefix: StringBuilder): String = prefix.append(UUID.randomUUID()).toString()

    /** Appends the last field value and the closing character, and returns the whole text. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, end: Char): String =
        builder.append(value).append(end).toString()

    /**
     * One text can carry several entries separated by commas; "a, b" gives [a, b] and a single
     * entry gives a list of one. Blank entries are dropped.
     */
    @JvmStatic
    fun parseList(value: String): List<String> =
        value.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * The default preferences file: the package name followed by [suffix] ("_preferences"), in
     * [mode]. [builder] is the empty builder the name is put together in; [description] names
     * the call in the error thrown when the platform gives no preferences.
     */
    @JvmStatic
    fun getPreferences(
        context: Context,
        builder: StringBuilder,
        suffix: String,
        mode: Int,
        description: String
    ): SharedPreferences {
        val name = builder.append(context.packageName).append(suffix).toString()
        return checkNotNull(context.getSharedPreferences(name, mode)) { description }
    }
}

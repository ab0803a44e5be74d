package util

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * Builds trace ids: each function appends a fresh random UUID to the prefix in the builder (the
 * callers pass "kkdroid-") and returns the whole string, so every call gives a new id.
 */
object StringUtils {
    @JvmStatic
    fun build(prefix: StringBuilder): String = prefix.append(UUID.randomUUID()).toString()

    @JvmStatic
    fun buildId(prefix: StringBuilder): String = build(prefix)

    @JvmStatic
    fun appendUniqueId(prefix: StringBuilder): String = build(prefix)

    @JvmStatic
    fun buildTraceId(prefix: StringBuilder): String = build(prefix)

    @JvmStatic
    fun appendRandomId(prefix: StringBuilder): String = build(prefix)

    @JvmStatic
    fun appendRandomSuffix(prefix: StringBuilder): String = build(prefix)

    @JvmStatic
    fun completeTraceId(prefix: StringBuilder): String = build(prefix)

    /** Whether [text] contains [other]; a null [text] contains nothing. */
    @JvmStatic
    fun contains(text: CharSequence?, other: CharSequence, ignoreCase: Boolean): Boolean =
        text != null && text.contains(other, ignoreCase)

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

package util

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
}

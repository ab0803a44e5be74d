package app.util

/**
 * One step of the usual field-by-field hash: the running hash plus the next field, scaled by the
 * multiplier (31 in the callers).
 */
object HashUtils {
    @JvmStatic
    fun combine(value: Int, hash: Int, multiplier: Int): Int = (hash + Integer.hashCode(value)) * multiplier
}

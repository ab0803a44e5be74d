package y

/**
 * Reads enum values that the shrinker stored as plain ints: value 1 is the first constant, and 0
 * stands for null.
 */
object HashUtils {
    /** The constant's ordinal; a null (0) value throws, as calling ordinal() on null would. */
    @JvmStatic
    fun ordinal(value: Int): Int {
        if (value == 0) {
            throw NullPointerException()
        }
        return value - 1
    }
}

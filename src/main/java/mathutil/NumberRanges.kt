package mathutil

/**
 * Range helpers for numbers.
 */
object NumberRanges {
    /** [value] held within [min] and [max]. */
    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

    /** [value] held within [min] and [max]. */
    @JvmStatic
    fun clamp(value: Double, min: Float, max: Float): Double = value.coerceIn(min.toDouble(), max.toDouble())
}

package math

/**
 * Returns [value], or [max] where the value exceeds it.
 */
fun clampTo(value: Float, max: Float): Float = if (value > max) max else value

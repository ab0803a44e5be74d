package animation

/** The animation of a single float from an initial to a target value; times are in nanoseconds. */
interface FloatSpec {
    fun durationFor(initialValue: Float, targetValue: Float, initialVelocity: Float): Long

    fun valueFor(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun velocityFor(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun endVelocityFor(initialValue: Float, targetValue: Float, initialVelocity: Float): Float
}

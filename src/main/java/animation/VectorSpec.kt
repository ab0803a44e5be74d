/*
 * Declares the whole-vector counterpart of FloatSpec: each method takes the start vector, target
 * vector and starting velocity, and answers a play duration, a value or velocity at a play time,
 * or the end velocity.
 */
package animation

/** The animation of a whole [AnimVector]; times are in nanoseconds. */
interface VectorSpec {
    fun durationOf(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long

    fun valueAt(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector

    fun velocityAt(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector

    fun endVelocityOf(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector
}

/*
 * A generic immutable pair made of a lower bound and an upper bound.
 */
package types.capture

data class ApproximationBounds<T>(val lower: T, val upper: T)

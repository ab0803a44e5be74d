package timing

import androidx.compose.animation.core.AnimationVector

/**
 * An animation over vectors, driven by play time: whether it repeats without end, how long it runs
 * between the values a (start), b (target) and c (start velocity), and its value ([pickFirst]) and
 * velocity ([pickSecond]) at a play time.
 */
interface Modulator {
    fun isRepeating(): Boolean

    fun maxDuration(a: AnimationVector, b: AnimationVector, c: AnimationVector): Long

    fun pickFirst(time: Long, a: AnimationVector, b: AnimationVector, c: AnimationVector): AnimationVector

    fun pickSecond(time: Long, a: AnimationVector, b: AnimationVector, c: AnimationVector): AnimationVector
}

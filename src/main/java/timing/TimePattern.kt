package timing

import androidx.compose.animation.core.AnimationVector

/**
 * A [Modulator] of fixed length: it waits [leadCount] milliseconds, then runs for [cycleLength]
 * milliseconds.
 */
interface TimePattern : Modulator {
    val cycleLength: Int
    val leadCount: Int
}

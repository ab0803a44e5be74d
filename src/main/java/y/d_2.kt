package y

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/**
 * Compiled-form entries to Compose's infinite transitions, each run with the caller's composer:
 * `rememberInfiniteTransition()` ([m]) and a float that the transition animates from 0 ([e]).
 */
object d_2 {
    /** `rememberInfiniteTransition()`. */
    @JvmStatic
    fun m(composer: Composer): InfiniteTransition {
        val run: @Composable () -> InfiniteTransition = { rememberInfiniteTransition() }
        @Suppress("UNCHECKED_CAST")
        return (run as (Composer, Int) -> InfiniteTransition).invoke(composer, 0)
    }

    /** `transition.animateFloat(0f, targetValue, animationSpec)`. */
    @JvmStatic
    fun e(
        transition: InfiniteTransition,
        targetValue: Float,
        animationSpec: InfiniteRepeatableSpec<Float>,
        composer: Composer,
    ): State<Float> {
        val run: @Composable () -> State<Float> = { transition.animateFloat(0f, targetValue, animationSpec) }
        @Suppress("UNCHECKED_CAST")
        return (run as (Composer, Int) -> State<Float>).invoke(composer, 0)
    }
}

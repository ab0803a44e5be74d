package composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

/**
 * Wraps composable content in a tracked, remembered lambda under [key], so the content keeps its
 * identity across recompositions of the caller and recomposes on its own.
 */
object ComposableLambdas {
    @JvmStatic
    fun create(key: Int, composer: Composer, block: Any): ComposableLambda = composableLambda(composer, key, true, block)
}

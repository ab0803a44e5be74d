package ib

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Lifecycle effects in compiled form ([e]). */
object n_2 {
    /**
     * Hands every lifecycle event of the composition's lifecycle owner to [onEvent] for as long as
     * the caller stays in the composition.
     */
    @JvmStatic
    fun e(onEvent: Function1<*, *>, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        val handler = onEvent as (Lifecycle.Event) -> Any?
        val effect: @Composable () -> Unit = {
            @Suppress("DEPRECATION")
            val owner = LocalLifecycleOwner.current
            DisposableEffect(owner) {
                val observer = LifecycleEventObserver { _, event -> handler(event) }
                owner.lifecycle.addObserver(observer)
                onDispose { owner.lifecycle.removeObserver(observer) }
            }
        }
        @Suppress("UNCHECKED_CAST")
        (effect as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}

package ib

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Helpers of the compiled code: lifecycle effects ([e]), a state check ([f]) and a key's packed
 * code from its Android key code ([d]).
 */
object n_2 {
    /** Throws IllegalStateException with [message] when [condition] is false. */
    @JvmStatic
    fun f(condition: Boolean, message: Any) = check(condition) { message }

    /** The packed Compose key code of the Android key code [nativeKeyCode]. */
    @JvmStatic
    fun d(nativeKeyCode: Int): Long = androidx.compose.ui.input.key.Key(nativeKeyCode).keyCode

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

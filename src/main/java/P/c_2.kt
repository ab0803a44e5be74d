/*
 * Each entry puts one runtime call inside a composable lambda and invokes it on the caller's
 * composer, so the call takes the caller's position in its composition. As with any composable,
 * the entries must be called during composition in a stable order, since remembered values are
 * tied to that position. Only a forwards a bit of changed; the rest pass 0 and return the runtime
 * call's result unchanged.
 */
package P

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState

/**
 * Compiled-form entries to Compose runtime functions, each run with the caller's composer:
 * `CompositionLocalProvider` ([a]), `DisposableEffect` ([c]), `SideEffect` ([g]),
 * `rememberCompositionContext` ([O]) and `rememberUpdatedState` ([P]).
 */
object c_2 {
    /** `CompositionLocalProvider(value, content)`; [content] is a compiled composable lambda. */
    @JvmStatic
    fun a(value: ProvidedValue<*>, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) {
        val provide: @Composable () -> Unit = {
            CompositionLocalProvider(value) {
                // content is invoked with the composer current inside the provider, so it sees
                // value's local; 0 gives it no change flags.
                @Suppress("UNCHECKED_CAST")
                (content as (Composer, Int) -> Unit).invoke(currentComposer, 0)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (provide as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    /** `DisposableEffect(key, effect)`. */
    @JvmStatic
    fun c(key: Any?, effect: Function1<*, *>, composer: Composer) {
        // The cast is unchecked: an effect of another shape fails only when DisposableEffect runs
        // it, after the composition is applied.
        @Suppress("UNCHECKED_CAST")
        val block = effect as Function1<DisposableEffectScope, DisposableEffectResult>
        // Value-returning lambdas run in the caller's own group, as the inline library call would.
        val run: @Composable () -> Any = { DisposableEffect(key, block) }
        @Suppress("UNCHECKED_CAST")
        (run as (Composer, Int) -> Any).invoke(composer, 0)
    }

    /** `SideEffect(effect)`. */
    @JvmStatic
    fun g(effect: Function0<Any?>, composer: Composer) {
        // SideEffect runs the block after each successful composition of this call; the
        // Function0's return value is dropped.
        val run: @Composable () -> Any = { SideEffect { effect.invoke() } }
        @Suppress("UNCHECKED_CAST")
        (run as (Composer, Int) -> Any).invoke(composer, 0)
    }

    /** `rememberCompositionContext()`. */
    @JvmStatic
    fun O(composer: Composer): CompositionContext {
        // The context is remembered at the caller's position, so each recomposition at that
        // position returns the same one.
        val run: @Composable () -> CompositionContext = { rememberCompositionContext() }
        @Suppress("UNCHECKED_CAST")
        return (run as (Composer, Int) -> CompositionContext).invoke(composer, 0)
    }

    /** `rememberUpdatedState(value)`. */
    @JvmStatic
    fun <T> P(value: T, composer: Composer): State<T> {
        // The same State object comes back on every recomposition at this position, its value set
        // to the latest value passed.
        val run: @Composable () -> State<T> = { rememberUpdatedState(value) }
        @Suppress("UNCHECKED_CAST")
        return (run as (Composer, Int) -> State<T>).invoke(composer, 0)
    }
}

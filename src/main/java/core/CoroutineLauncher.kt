package core

import androidx.compose.runtime.Composer

/** Compiled-form entry to `rememberSaveable`, as the country-code picker remembers its search text. */
object CoroutineLauncher {
    /**
     * `rememberSaveable(*inputs, saver = saver, init = init)` with the caller's composer; bit 1 of
     * [default] (or a null [saver]) takes the library's automatic saver (see `a.a_2.T`).
     */
    @JvmStatic
    fun rememberSaveable(
        inputs: Array<out Any?>,
        saver: androidx.compose.runtime.saveable.Saver<*, *>?,
        init: Function0<Any?>,
        composer: Composer,
        changed: Int,
        default: Int,
    ): Any = a.a_2.T(inputs, saver, init, composer, changed, default)
}

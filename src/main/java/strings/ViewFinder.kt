package strings

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import crypto.PreferenceCipher

/** Compiled-form entry to `stringResource(id)`: the string [getString]'s id names, read with the caller's composer. */
object ViewFinder {
    @JvmStatic
    fun getString(composer: Composer, @StringRes id: Int): String {
        // A lambda with a result is not restartable; it runs in the caller's group.
        val read: @Composable () -> String = { stringResource(id) }
        @Suppress("UNCHECKED_CAST")
        return (read as (Composer, Int) -> String).invoke(composer, 0)
    }

    /**
     * The plain instance name of a value stored under "INP.IN" (kept encrypted there); "" when
     * nothing is stored.
     */
    @JvmStatic
    fun sanitize(stored: String): String = PreferenceCipher.decrypt(stored)
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package K

import L2.ViewExtensions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Restart block of [ViewExtensions.BoxLayout]: when its recompose scope is invalidated, the
 * composable runs again with the arguments of its first call. [kind] is the variant tag the caller
 * passes (BoxLayout passes 1).
 */
class H_2(
    @JvmField val modifier: androidx.compose.ui.Modifier?,
    @JvmField val content: C6.n_2,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    @JvmField val kind: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, force: Int) {
        // The lowest bit marks the call as a forced recomposition of the same arguments.
        ViewExtensions.BoxLayout(modifier, content, composer, updateChangedFlags(changed or 1), defaults)
    }
}

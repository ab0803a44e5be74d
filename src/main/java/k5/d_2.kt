@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package k5

import androidx.compose.runtime.Composer
import androidx.compose.ui.node.ComposeUiNode

/**
 * The step of an inlined `Layout` call that writes a changed composite key hash to its node ([s]).
 */
object d_2 {
    /**
     * Remembers [key] and applies [value] to the node being emitted with [block]; the caller has
     * already found that the remembered hash differs.
     */
    @JvmStatic
    fun s(key: Int, composer: Composer, value: Int, block: Function2<ComposeUiNode, Int, Unit>) {
        composer.updateRememberedValue(key)
        composer.apply(value, block)
    }
}

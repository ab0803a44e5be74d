package k5

import androidx.compose.runtime.Composer
import shared.ComposeHelpers

/**
 * The compiled layout code's step that stores a node's composite key hash ([s]), as
 * [ComposeHelpers.updateCompositeKeyHash] does.
 */
object d_2 {
    @JvmStatic
    fun s(hash: Int, composer: Composer, value: Int, block: Any) =
        ComposeHelpers.updateCompositeKeyHash(hash, composer, value, block)
}

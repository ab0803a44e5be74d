package shared

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer

/**
 * Steps that the compiled-form composables repeat: the remembered interaction source of a field,
 * the slow path of storing a layout node's composite key hash, and the comparison of a packed
 * compositing strategy.
 */
object ComposeHelpers {
    /**
     * A new interaction source, remembered in the composer's current slot (the caller has just
     * read that slot and found it empty).
     */
    @JvmStatic
    fun rememberInteractionSource(composer: Composer): MutableInteractionSource {
        val source = MutableInteractionSource()
        composer.updateRememberedValue(source)
        return source
    }

    /**
     * Stores [hash] as the node's remembered key and applies it to the node with [block]; the
     * caller has checked that the node is new or its key changed. [value] is the value applied,
     * the same hash.
     */
    @JvmStatic
    fun updateCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: Any) {
        composer.updateRememberedValue(hash)
        // The block is the node's key-hash setter, a function of the node and the hash.
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, block as Any?.(Int) -> Unit)
    }

    /** Whether the packed compositing strategy [strategy] is the one packed as [other]. */
    @JvmStatic
    fun strategyEquals(strategy: Int, other: Int): Boolean = strategy == other
}

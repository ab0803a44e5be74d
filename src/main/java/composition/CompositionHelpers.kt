package composition

import androidx.compose.runtime.Composer

/** Steps that compiled layout code repeats for every node it emits. */
object CompositionHelpers {
    /**
     * Remembers [hash] as the node's composite key hash and hands [key] to the node through
     * [setKeyHash]; the caller decides when the stored hash is out of date.
     */
    @JvmStatic
    fun <T> updateCompositeKey(hash: Int, composer: Composer, key: Int, setKeyHash: T.(Int) -> Unit) {
        composer.updateRememberedValue(hash)
        composer.apply(key, setKeyHash)
    }
}

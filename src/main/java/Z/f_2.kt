@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package Z

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.saveable.SaveableStateHolderImpl

/**
 * What a key's registration in a saveable-state holder undoes when the key leaves the
 * composition: the key's registry saves its values into the holder, and the key is unregistered.
 */
class f_2(
    private val registryHolder: SaveableStateHolderImpl.RegistryHolder,
    private val owner: SaveableStateHolderImpl,
    private val key: Any?
) : DisposableEffectResult {
    override fun dispose() {
        @Suppress("UNCHECKED_CAST")
        registryHolder.saveTo(SaveableStateHolderImpl::class.java.getDeclaredField("savedStates")
            .apply { isAccessible = true }.get(owner) as MutableMap<Any, Map<String, List<Any?>>>)
        SaveableStateHolderImpl::class.java.getDeclaredField("registryHolders")
            .apply { isAccessible = true }.let { (it.get(owner) as MutableMap<*, *>).remove(key) }
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package Z

import androidx.compose.runtime.saveable.SaveableStateHolderImpl

/** What `rememberSaveableStateHolder()` remembers when nothing was saved ([e]): an empty holder. */
object h_2 {
    @JvmField
    val e: () -> SaveableStateHolderImpl = { SaveableStateHolderImpl() }
}

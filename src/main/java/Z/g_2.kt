@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package Z

/**
 * The saveable-state holder that `rememberSaveableStateHolder()` keeps: the saved states of the
 * keys that left the composition and the registries of the keys in it.
 */
typealias g_2 = androidx.compose.runtime.saveable.SaveableStateHolderImpl

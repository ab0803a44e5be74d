@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package Z

/** The registry a saveable-state holder keeps for one key while that key is in the composition. */
typealias e_2 = androidx.compose.runtime.saveable.SaveableStateHolderImpl.RegistryHolder

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package E

/** A lazy layout's saveable-state holder, which keeps the state of items scrolled out of view. */
typealias H_2 = androidx.compose.foundation.lazy.layout.LazySaveableStateHolder

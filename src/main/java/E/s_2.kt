@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package E

/** The measure scope a lazy layout's measure policy runs in, which composes and measures items by index. */
typealias s_2 = androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScopeImpl

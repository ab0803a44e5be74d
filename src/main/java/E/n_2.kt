@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package E

/** The factory of a lazy layout's item content, which caches one composable per item key. */
typealias n_2 = androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory

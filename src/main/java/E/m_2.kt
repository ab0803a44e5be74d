@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package E

/** One cached item content of a lazy layout: its key, content type and last known index. */
typealias m_2 = androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory.CachedItemContent

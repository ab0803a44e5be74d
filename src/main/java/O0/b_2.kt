@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package O0

/** Compose text's least-recently-used cache. */
typealias b_2 = androidx.compose.ui.text.caches.LruCache<Any?, Any?>

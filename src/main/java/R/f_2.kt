@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package R

/** A scatter set seen as a Kotlin set, as the snapshot system hands changed objects over. */
typealias f_2 = androidx.compose.runtime.collection.ScatterSetWrapper<*>

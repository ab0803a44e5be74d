@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package R

/** A growable vector of the Compose runtime, such as the list a modifier chain is flattened into. */
typealias d_2 = androidx.compose.runtime.collection.MutableVector<Any?>

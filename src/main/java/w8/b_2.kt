@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package w8

/** A data store's actor: the queue of its update messages and the coroutine that handles them. */
typealias b_2 = androidx.datastore.core.SimpleActor<*>

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package O1

/** A data store's open connection to its storage, closed when the store is done with it. */
typealias h_2 = androidx.datastore.core.StorageConnection<*>

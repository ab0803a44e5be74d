package app.profile

import java.util.Collections
import java.util.UUID

/**
 * Items handed from one screen to another by their id: the sender stores the item, the receiver
 * takes it out again with the id it was given.
 */
object IdentifiedItemStore {
    /** Synchronized, since sender and receiver may run on different threads. */
    @JvmField
    val items: MutableMap<UUID?, IdentifiedItem> = Collections.synchronizedMap(HashMap())
}

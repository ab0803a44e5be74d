package storage

import app.profile.IdentifiedItem
import java.util.Collections
import java.util.UUID

/**
 * Items handed from one part of the app to another by id instead of by value, such as a worker's
 * input bundle or its result message: each stays in [store] under its own id until the receiver
 * takes it out. Reached from the main thread and from workers, so access is synchronized.
 */
object DataWithIdHolder {
    @JvmField
    val store: MutableMap<UUID, IdentifiedItem> = Collections.synchronizedMap(LinkedHashMap())
}

package storage

import app.profile.IdentifiedItem
import app.profile.IdentifiedItemStore
import java.util.UUID

/**
 * Items handed from one part of the app to another by id instead of by value, such as a worker's
 * input bundle or its result message: each stays in [store] under its own id until the receiver
 * takes it out. The same map as [IdentifiedItemStore.items], which AppHelpers stores into and the
 * workers read from here; synchronized, as it is reached from the main thread and from workers.
 */
object DataWithIdHolder {
    @JvmField
    val store: MutableMap<UUID?, IdentifiedItem> = IdentifiedItemStore.items
}

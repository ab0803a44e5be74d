package util

import app.profile.IdentifiedItem
import storage.DataWithIdHolder
import java.util.UUID

// Hand-over of items by id through DataWithIdHolder: the sender stores, the receiver takes out.

/** Puts [item] into the shared store under its own id. */
fun storeDataWithId(item: IdentifiedItem) {
    DataWithIdHolder.store[item.id] = item
}

/** Takes the item stored under [id] out of the shared store; null when there is none. */
fun removeDataById(id: UUID): IdentifiedItem? = DataWithIdHolder.store.remove(id)

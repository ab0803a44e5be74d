// The store and its start-up tasks are the library's own internal types, which the bindings use
// directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package datastore

import androidx.datastore.core.DataStoreImpl
import androidx.datastore.preferences.core.Preferences

/**
 * The preferences data store over its file storage, run once through its start-up tasks (the
 * migrations) and recovering from a corrupt file through its corruption handler.
 */
internal typealias PreferenceStore = DataStoreImpl<Preferences>

// The store and its start-up tasks are the library's own internal types, which the bindings use
// directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package datastore

import androidx.datastore.core.DataMigrationInitializer
import androidx.datastore.core.InitializerApi
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import migrations.PreferenceMigration

/** A start-up task of the preferences data store, run before its first read. */
internal typealias PreferenceFlow = suspend (InitializerApi<Preferences>) -> Unit

/**
 * The start-up task that runs [migrations] in order on the store's first read; [completion] is
 * the continuation slot of the task's compiled form, always null here.
 */
internal fun PreferenceFlow(migrations: List<PreferenceMigration?>, completion: Continuation<*>?): PreferenceFlow =
    DataMigrationInitializer.getInitializer(migrations.requireNoNulls())

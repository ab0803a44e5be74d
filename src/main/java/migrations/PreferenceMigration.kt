package migrations

import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

/** A migration that moves legacy values into the app's preferences data store when it opens. */
interface PreferenceMigration : DataMigration<Preferences>

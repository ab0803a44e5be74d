package sharedprefs

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import migrations.PreferenceMigration

/**
 * Builds the migrations that carry single keys over from the app's default shared preferences
 * into the preferences data store; the data store keeps the key's name.
 */
object PreferenceMigrations {
    @JvmStatic
    fun create(context: Context, key: String): PreferenceMigration =
        SharedPreferenceKeyMigration(
            SharedPreferencesMigration(context, context.packageName + "_preferences", setOf(key))
        )

    /** The library migration for one key, under the app's migration type. */
    private class SharedPreferenceKeyMigration(
        migration: DataMigration<Preferences>
    ) : PreferenceMigration, DataMigration<Preferences> by migration
}

package app.database.migration

import android.content.Context
import app.misc.TypedDelegate
import app.ui2.AppLog.logErrorThrowable
import app.ui2.AppLog.logInfo
import no.calvadex.mobile.activity.fragment.LauncherFragment
import no.calvadex.mobile.exception.MigrationException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.sqlite.DbTransaction

/**
 * Base class of the database migrations: shows the upgrade dialog once, logs the migration and wraps
 * failures in a [MigrationException].
 */
abstract class UpgradeMigration(startVersion: Int, endVersion: Int, val upgradeHost: TypedDelegate?,
                                @JvmField val appContext: Context) : Migration(startVersion, endVersion){

    /**
     * Final so every migration gets the same dialog, logging and exception wrapping; subclasses
     * implement migrateSchema instead.
     */
    final override fun migrate(db: SupportSQLiteDatabase) {
        val fromVersion = this.startVersion
        val toVersion = this.endVersion

        // Show the upgrade dialog
        upgradeHost?.let { upgradeHost ->
            // This will be run only once
            if (!upgradeHost.flag) {
                // The flag is set before the dialog is shown, so later migrations in the same run
                // skip it.
                upgradeHost.flag = true
                (upgradeHost.target as LauncherFragment).displayUpgradeSpinnerDialog()
            }
        }

        val migrationStartTime = System.currentTimeMillis()

        try {
            logInfo("u8.h", "Starting migration from $fromVersion to $toVersion", true)
            migrateSchema(db)
        } catch (exception: Exception) {
            logErrorThrowable("u8.h", "Migration failed. Creating MigrationException", exception)
            // Every Exception from migrateSchema is logged and rethrown as a MigrationException, so
            // callers see one exception type.
            throw MigrationException(exception)
        }

        // Only reached on success; a failed migration logs no duration.
        val migrationDuration = System.currentTimeMillis() - migrationStartTime

        logInfo("u8.h", "Migration from $fromVersion to $toVersion finished after $migrationDuration ms", true)
    }

    open fun migrateSchema(db: SupportSQLiteDatabase) {
        migrateSchema(DbTransaction(db))
    }

    /** The step for migrations written against the app's database handle. */
    open fun migrateSchema(database: DbTransaction) {
        throw IllegalStateException("No schema change for ${startVersion} to ${endVersion}")
    }
}

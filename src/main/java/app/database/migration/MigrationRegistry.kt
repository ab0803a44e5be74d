/*
 * Builds every migration object when the registry is constructed, all sharing the same context and
 * upgrade host, and getMigrations returns one chain from version 33 up to 45. A flag from
 * appStatus picks either the legacy chain, which steps from 33 to 37 and then jumps straight to
 * 39, or the regular chain, which steps from 33 to 39 one version at a time. The six migrations
 * from 39 to 45 are appended to either chain. Each VersionedMigration gets a distinct last
 * argument, from 0 to 14.
 */
package app.database.migration

import android.content.Context
import app.datastore.AppComponents
import app.misc.TypedDelegate
import app.ui2.AppLog.logInfo

/**
 * Registry for all database migrations. The legacy migrations are used when upgrading from 6x, the regular
 * ones otherwise; the migrations from version 39 on are used by both paths.
 */
class MigrationRegistry(appContext: Context, val dataStoreManager: AppComponents,
                        upgradeHost: TypedDelegate?) {

    // region REGISTERED MIGRATIONS
    // Legacy migrations

    val migration33To34Legacy = VersionedMigration(
        33,
        34,
        upgradeHost,
        appContext,
        11
    )

    val migration34To35Legacy = VersionedMigration(
        34,
        35,
        upgradeHost,
        appContext,
        12
    )

    val migration35To36Legacy = VersionedMigration(
        35,
        36,
        upgradeHost,
        appContext,
        13
    )

    val migration36To37Legacy = VersionedMigration(
        36,
        37,
        upgradeHost,
        appContext,
        14
    )

    /**
     * The legacy Migration39 gets no registry, so it runs the 37-to-39 branch.
     */
    val migration37To39 = Migration39(
        upgradeHost = upgradeHost,
        appContext = appContext
    )

    // Regular migrations

    val migration33To34 = VersionedMigration(
        33,
        34,
        upgradeHost,
        appContext,
        0
    )

    val migration34To35 = VersionedMigration(
        34,
        35,
        upgradeHost,
        appContext,
        1
    )

    val migration35To36 = VersionedMigration(
        35,
        36,
        upgradeHost,
        appContext,
        2
    )

    val migration36To37 = VersionedMigration(
        36,
        37,
        upgradeHost,
        appContext,
        3
    )

    val migration37To38 = VersionedMigration(
        37,
        38,
        upgradeHost,
        appContext,
        4
    )

    /**
     * Passing this from a property initializer works here because Migration39 only stores the
     * reference; dataStoreManager is a constructor property and is already assigned when
     * migrateSchema later reads it.
     */
    val migration38To39 = Migration39(
        upgradeHost = upgradeHost,
        appContext = appContext,
        migrationRegistry = this
    )

    // Migrations used by both upgrade paths
    val migration39To40 = VersionedMigration(
        39,
        40,
        upgradeHost,
        appContext,
        5
    )

    val migration40To41 = VersionedMigration(
        40,
        41,
        upgradeHost,
        appContext,
        6
    )

    val migration41To42 = VersionedMigration(
        41,
        42,
        upgradeHost,
        appContext,
        7
    )

    val migration42To43 = VersionedMigration(
        42,
        43,
        upgradeHost,
        appContext,
        8
    )

    val migration43To44 = VersionedMigration(
        43,
        44,
        upgradeHost,
        appContext,
        9
    )

    val migration44To45 = VersionedMigration(
        44,
        45,
        upgradeHost,
        appContext,
        10
    )

    // endregion REGISTERED MIGRATIONS

    /**
     * Returns the migrations of the current upgrade path, followed by the migrations used by both paths.
     */
    fun getMigrations(dataStoreManager: AppComponents): Array<UpgradeMigration> {
        // true selects the legacy chain and false the regular one; the dataStoreManager parameter
        // is read here, not the property of the same name.
        val currentDbVersion = dataStoreManager.appStatus.isLegacyDbMigrationEnabled()

        val previousMigrations = if (currentDbVersion) {
            // Logged only on the legacy path.
            logInfo("u8.g", "Database upgrade from 6x", true)
            arrayOf(
                migration33To34Legacy,
                migration34To35Legacy,
                migration35To36Legacy,
                migration36To37Legacy,
                migration37To39
            )
        } else {
           arrayOf(
               migration33To34,
               migration34To35,
               migration35To36,
               migration36To37,
               migration37To38,
               migration38To39
           )
        }

        val newMigrations = arrayOf(
            migration39To40,
            migration40To41,
            migration41To42,
            migration42To43,
            migration43To44,
            migration44To45
        )

        // Array plus concatenates the two arrays: the legacy path gives 5 + 6 = 11 migrations and
        // the regular path 6 + 6 = 12. Because only one chain is returned, each start and end
        // version pair appears once in the result.
        return previousMigrations + newMigrations
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package payment2

import android.content.Context
import android.os.Looper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import app.context.KeyboardUtils
import app.coroutines.ContextKey
import app.database.migration.DatabaseMigration
import app.database.migration.MigrationRegistry
import app.database.migration.SyncCoroutine
import app.datastore.AppComponents
import app.datastore.PreferencesReader as PreferenceQuery
import app.misc.TypedDelegate
import app.products.Region
import app.routecard.RouteSelectionView
import app.routecard.RouteTab
import app.ui2.AppLog
import connection.ConnectionListener
import coroutines.CoroutineLauncher
import hook.DatabaseHook
import rows.RowPlacement
import no.calvadex.mobile.db.AppDatabase
import app.zones.ZoneType

class DatabaseHelper : ConnectionListener, MenuPresenter.Callback, ContextKey, SupportSQLiteOpenHelper.Factory, DatabaseHook {
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
    }

    /**
     * Builds a framework helper that carries over every setting from the configuration unchanged.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = configuration.name
        val callback = configuration.callback
        val context = configuration.context
        val useNoBackupDirectory = configuration.useNoBackupDirectory
        val allowDataLossOnRecovery = configuration.allowDataLossOnRecovery
        return FrameworkSQLiteOpenHelper(
            context = context,
            name = name,
            callback = callback,
            useNoBackupDirectory = useNoBackupDirectory,
            allowDataLossOnRecovery = allowDataLossOnRecovery
        )
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        return false
    }

    companion object {
        private const val TAG = "no.calvadex.mobile.db.AppDatabase"

        @JvmField
        var instance: DatabaseHelper? = null

        /**
         * Returns the first type whose code matches; codes with no match give UNKNOWN, not null.
         */
        fun fromCode(code: Int): ZoneType {
            for (zoneType in ZoneType.values()) {
                if (code == zoneType.code) {
                    return zoneType
                }
            }

            return ZoneType.UNKNOWN
        }


        /**
         * Matching is exact and case-sensitive; null or any other string gives UNKNOWN.
         */
        fun parseType(type: String?): ZoneType {
            if ("Radius" == type) return ZoneType.RADIUS
            if ("ZoneToZone" == type) return ZoneType.ZONE_TO_ZONE
            return ZoneType.UNKNOWN
        }

        /**
         * Calculates the position in a list for a particular index.
         *
         * @param index
         * an index position in a list
         * @param list
         * the list
         * @return the position of the item compares to its neighbour items
         */
        fun positionInList(index: Int, list: MutableList<*>): RowPlacement {
            // A single-element list is SINGLE whatever the index; for example, size 3 gives TOP at
            // 0, CENTER at 1 and BOTTOM at 2.
            return if (list.size == 1)
                RowPlacement.SINGLE
            else if (index == 0)
                RowPlacement.TOP
            else if (index == list.size -1)
                RowPlacement.BOTTOM
            else
                RowPlacement.CENTER
        }

        /**
         * Finds the position of an item in a list with two other objects.
         *
         * @param before an object before the item to check
         * @param item the item
         * @param after the object after the item to check
         * @return the position of the item compares to its neighbour items
         */
        fun positionOfItem(before: Any?, item: Any?, after: Any?): RowPlacement {
            // Compares with equals, so null neighbours count as equal to a null item.
            return if (item == before && item == after)
                RowPlacement.CENTER
            else if (item != before && item == after)
                RowPlacement.TOP
            else if (item == before && item != after)
                RowPlacement.BOTTOM
            else
                RowPlacement.SINGLE
        }

        /**
         * The arrival tab never has an action.
         */
        fun isActionAvailable(tab: RouteTab, routeCard: RouteSelectionView): Boolean {
            return when (tab) {
                RouteTab.OUTBOUND -> {
                    routeCard.action.hasOutbound()
                }

                RouteTab.RETURN -> {
                    routeCard.action.hasReturn()
                }

                RouteTab.ARRIVAL -> false
            }
        }

        /**
         * Matches the enum constant name exactly; an unknown or null name gives null.
         */
        fun findByName(name: String?): PaymentMethodType? {
            for (type in PaymentMethodType.values()) {
                if (type.name == name) return type
            }

            return null
        }

    }

    /** The readable database ([getReadableDatabase]) for raw reads; the same rules apply. */
    fun query(): app.sqlite.DbTransaction = app.sqlite.DbTransaction(getReadableDatabase())

    /**
     * Provides access to the AppDatabase for read operations. Creates it if doesn't exist. It
     * should not be accessed if migration is proceeding.
     *
     * @return the database
     */
    fun getReadableDatabase(): SupportSQLiteDatabase {
        val db = AppDatabase.readableDb
        // Double-checked locking: the unlocked check skips the lock once an open database exists,
        // and the locked check stops two threads opening it twice.
        if (db == null || !db.isOpen) {
            synchronized(this) {
                val current = AppDatabase.readableDb
                if (current == null || !current.isOpen) {
                    AppLog.logInfo(TAG, "Creating readable database", false)

                    // The main-thread check runs only when a database must be opened, so an
                    // already open one can still be returned on the main thread.
                    if (Looper.getMainLooper().isCurrentThread) {
                        throw IllegalStateException(
                            "Cannot access database on the main thread"
                                    + " since it may potentially lock the UI for a long periods of time."
                        )
                    }

                    // Throws if initDatabase has not yet set the instance.
                    val database = AppDatabase.instance
                        ?: throw IllegalStateException("Cannot access database until migrations have been done.")
                    AppDatabase.readableDb = database.openHelper.readableDatabase
                }
            }
        }

        val readable = AppDatabase.readableDb
        if (readable != null) {
            return readable
        } else {
            throw IllegalStateException()
        }
    }

    /**
     * A transaction handle on the writable database, for an import that replaces whole tables;
     * the caller begins and ends it.
     */
    fun openTransaction(): app.sqlite.DbTransaction = app.sqlite.DbTransaction(getWritableDatabase())

    /**
     * Provides access to the AppDatabase for write operations. Creates it if doesn't exist. It should
     * not be accessed if migration is proceeding.
     *
     * @return the database
     */
    fun getWritableDatabase(): SupportSQLiteDatabase {
        val db = AppDatabase.writableDb
        // Same double-checked locking as the readable path, using the writable handle.
        if (db == null || !db.isOpen) {
            synchronized(this) {
                val current = AppDatabase.writableDb
                if (current == null || !current.isOpen) {
                    AppLog.logInfo(TAG, "Creating writable database", true)

                    // The main-thread check applies only when a database must be opened.
                    if (Looper.getMainLooper().isCurrentThread) {
                        throw IllegalStateException(
                            "Cannot access database on the main thread"
                                    + " since it may potentially lock the UI for a long periods of time."
                        )
                    }

                    val database = AppDatabase.instance
                        ?: throw IllegalStateException("Cannot access database until migrations have been done.")
                    AppDatabase.writableDb = database.openHelper.writableDatabase
                }
            }
        }

        val writable = AppDatabase.writableDb
        if (writable != null) {
            return writable
        } else {
            throw IllegalStateException()
        }
    }


    /**
     * Initialise the database by migrating older databases if necessary and creating instance.
     */
    fun initDatabase(
        context: Context,
        dataStoreManager: AppComponents,
        typedDelegate: TypedDelegate?
    ) {
        val preferences =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        val hasInpPreference = preferences?.getString("INP.IN", null) != null

        // Only migrate when the stored preference exists and the data store has not already handled it
        val preferencesReader = dataStoreManager.preferences
        // Migration needs the stored preference present and the data store flag read as false; the
        // read blocks the calling thread.
        val toMigrateFromIN = Region.TROMS.code != 102 && hasInpPreference &&
                !(preferencesReader.readBlocking(PreferenceQuery(preferencesReader, 0)) as Boolean)

        // The sync coroutine is launched before the main-thread check, so it still starts when
        // this call then throws.
        CoroutineLauncher.launch(
            SyncCoroutine(
                dataStoreManager,
                toMigrateFromIN
            )
        )

        if (Looper.getMainLooper().isCurrentThread) {
            throw IllegalStateException(
                "Cannot access database on the main thread"
                        + " since it may potentially lock the UI for a long periods of time."
            )
        }

        // Double-checked locking: only the first caller builds the database, and later calls
        // return at once.
        if (AppDatabase.instance == null) {
            synchronized(this) {
                if (AppDatabase.instance == null) {

                    // Initialise a log tag to use for the scope of this method
                    val logTag = TAG
                    val startTime = System.currentTimeMillis()

                    // Set up migration handler with the migration to execute
                    val migrationRegistry =
                        MigrationRegistry(context, dataStoreManager, typedDelegate)

                    //Begin building the database
                    val applicationContext = context.applicationContext
                    val builder = KeyboardUtils.databaseBuilder(
                        applicationContext,
                        AppDatabase::class.java,
                        "RuterDB"
                    )

                    // Versions 1 to 32 may be recreated instead of migrated
                    val startVersions = (1..32).toList().toTypedArray().toIntArray()
                    // Databases at versions 1 to 32 are wiped and recreated instead of migrated,
                    // so their data is lost.
                    builder.fallbackToDestructiveMigrationFrom(*startVersions)

                    //Add the migrations that have been registered in the registry
                    val migrations = migrationRegistry.getMigrations(dataStoreManager)
                    builder.addMigrations(*migrations)

                    //Add a database callback
                    builder.addCallback(DatabaseMigration())

                    //Initialise the instance of the database
                    val database = builder.build() as AppDatabase

                    // The instance is published only after build succeeds, so a failed build
                    // leaves it null for a retry.
                    AppDatabase.instance = database
                    val totalDBTime = System.currentTimeMillis() - startTime
                    AppLog.logInfo(logTag, "Database initialized in $totalDBTime ms", true)

                }
            }
        }

        // Throws if no instance exists after initialisation.
        if (AppDatabase.instance == null) {
            throw IllegalStateException()
        }

    }
}

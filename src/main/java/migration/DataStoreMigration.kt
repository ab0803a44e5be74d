package migration

import android.content.Context
import app.account.AppDataManager
import app.bridge.DataStoreHolder
import app.datastore.AppComponents
import app.datastore.PreferencesReader
import app.datastore.WriteSapiMigrate1Flags
import app.datastore.WriteSapiMigrate3Tickets
import app.ui2.AppLog
import kotlinx.coroutines.runBlocking
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

/**
 * The database step of the move to the shared sales backend (the first of the steps the app status
 * keeps flags for), as the migrator service and worker run it after an update: when the step is
 * needed, the old backend's cached answers are dropped, the tickets stored on the phone are listed
 * for the ticket step the launcher runs, and the step is marked done. With the step not needed,
 * nothing is done. Blocks while it works, so it runs off the main thread.
 */
object DataStoreMigration {
    private const val TAG = "DataStoreMigration"

    @JvmStatic
    fun migrate(context: Context, dataStoreManager: AppComponents, traceId: TraceId) {
        val appStatus = dataStoreManager.appStatus
        if (!(appStatus.readBlocking(PreferencesReader(appStatus, 1)) as Boolean)) {
            AppLog.logInfoWithTraceId(TAG, "No database migration needed for " + context.packageName, traceId, true)
            return
        }
        AppLog.logInfoWithTraceId(TAG, "Migrating database", traceId, true)
        AppDatabase.writeDatabase.execSQL("DELETE FROM cache")
        AppDataManager.evictProductsCache()
        AppDataManager.evictActionsCache()
        val ticketIds = LinkedHashSet<String>()
        AppDatabase.readDatabase.query("SELECT ticket_id FROM tickets WHERE cancelled = ?", arrayOf<Any?>(0)).use { cursor ->
            while (cursor.moveToNext()) {
                ticketIds.add(cursor.getLong(0).toString())
            }
        }
        runBlocking {
            // The ticket list is stored before the step is marked done, so it is not lost between.
            DataStoreHolder.edit(appStatus.dataStore, WriteSapiMigrate3Tickets(appStatus, ticketIds))
            DataStoreHolder.edit(appStatus.dataStore, WriteSapiMigrate1Flags(appStatus, false))
        }
    }
}

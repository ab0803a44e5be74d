package app.account

import android.content.Context
import app.bridge.DataStoreHolder
import app.datastore.AppComponents
import app.datastore.PreferencesReader
import app.datastore.WriteSapiMigrate1Flags
import app.datastore.WriteSapiMigrate2Flag
import app.datastore.WriteSapiMigrate3Tickets
import app.ui2.AppLog
import kotlin.coroutines.Continuation
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

/**
 * The launcher's migration to the shared sales backend, in the three steps the app status keeps
 * flags for: (1) the database: the old backend's cached answers are dropped and its tickets are
 * listed; (2) the instance: the installation is registered with the new instance service; (3) the
 * tickets: the listed ticket ids are stored for the launcher, which migrates them next (see
 * LauncherFragment.checkForMigratedTickets). Each step clears its flag when done, so a retry
 * after a failure resumes where it stopped, and with no flag set nothing is done. A completion
 * passed by a caller is not used, since the suspend call carries its own.
 */
class SapiMigration(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> Unit {

    override suspend fun invoke(context: Context) {
        val appStatus = dataStoreManager.appStatus
        if (appStatus.readBlocking(PreferencesReader(appStatus, 1)) as Boolean) {
            AppLog.logInfoWithTraceId(TAG, "Migrating database", traceId, true)
            AppDatabase.writeDatabase.execSQL("DELETE FROM cache")
            AppDataManager.evictProductsCache()
            AppDataManager.evictActionsCache()
            val ticketIds = ticketIdsToMigrate()
            // The ticket list is stored before the step is marked done, so it is not lost between.
            DataStoreHolder.edit(appStatus.dataStore, WriteSapiMigrate3Tickets(appStatus, ticketIds))
            DataStoreHolder.edit(appStatus.dataStore, WriteSapiMigrate1Flags(appStatus, false))
        }
        if (appStatus.readBlocking(PreferencesReader(appStatus, 2)) as Boolean) {
            AppLog.logInfoWithTraceId(TAG, "Registering instance", traceId, true)
            val instance = AppDataManager.registerInstance(context, dataStoreManager, traceId)
            AppDataManager.saveInstance(context, instance)
            AppDataManager.backupNewDevice(instance, context, traceId)
            DataStoreHolder.edit(appStatus.dataStore, WriteSapiMigrate2Flag(appStatus, false))
        }
    }

    /** The ids of the tickets stored on the phone that are not cancelled. */
    private fun ticketIdsToMigrate(): Set<String> {
        val ids = LinkedHashSet<String>()
        AppDatabase.readDatabase.query("SELECT ticket_id FROM tickets WHERE cancelled = ?", arrayOf<Any?>(0)).use { cursor ->
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0).toString())
            }
        }
        return ids
    }

    private companion object {
        const val TAG = "SapiMigration"
    }
}

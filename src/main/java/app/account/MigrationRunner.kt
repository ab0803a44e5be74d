package app.account

import android.content.Context
import app.bridge.DataStoreHolder
import app.datastore.AppComponents
import app.datastore.V2MigrateNeededWriter
import app.ui2.AppLog
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId

/**
 * The v2 backend migration the launcher runs when the database came up from the earlier app
 * (the v2-migrate-needed flag): the installation is registered anew with the v2 instance
 * service, saved and backed up as a new device, and the flag is cleared so it runs once. A
 * failure leaves the flag set, so the launcher's retry runs it again. A completion passed by a
 * caller is not used, since the suspend call carries its own.
 */
class MigrationRunner(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> Unit {

    override suspend fun invoke(context: Context) {
        AppLog.logInfoWithTraceId(TAG, "Migrating installation to v2", traceId, true)
        val instance = AppDataManager.registerInstance(context, dataStoreManager, traceId)
        AppDataManager.saveInstance(context, instance)
        AppDataManager.backupNewDevice(instance, context, traceId)
        // Cached answers of the old backend are not reused.
        AppDataManager.evictProductsCache()
        AppDataManager.evictActionsCache()
        val appStatus = dataStoreManager.appStatus
        DataStoreHolder.edit(appStatus.dataStore, V2MigrateNeededWriter(appStatus, false))
        AppLog.logInfoWithTraceId(TAG, "Migration to v2 done", traceId, true)
    }

    private companion object {
        const val TAG = "MigrationRunner"
    }
}

package tasks

import android.content.Context
import app.datastore.AppComponents
import app.misc.TypedDelegate
import app.phone.PhoneIdentifierStore
import app.ui2.AppLog
import java.util.UUID
import kotlin.coroutines.Continuation
import network.request.ExceptionRequest
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

/**
 * The launcher's first step: builds and opens the database (its migrations run here, and the
 * first one shows the upgrade spinner through [upgradeHost]), then answers whether the data
 * belongs to this phone. False means the app data came from a backup restored onto another
 * phone: the launcher then deletes the tickets and starts over with a new phone identifier.
 * A failed migration surfaces as the MigrationException it threw. [callback] is the launcher's
 * callback, which hears the answer through the launcher; a completion passed by a caller is not
 * used, since the suspend call carries its own.
 */
class VerifyDatabaseTask(
    @Suppress("UNUSED_PARAMETER") callback: ExceptionRequest,
    private val dataStoreManager: AppComponents,
    private val upgradeHost: TypedDelegate?,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (Context) -> Boolean {

    override suspend fun invoke(context: Context): Boolean {
        val start = System.currentTimeMillis()
        AppDatabase.lock.initDatabase(context, dataStoreManager, upgradeHost)
        // Opening the write handle is what runs the migrations.
        AppDatabase.writeDatabase
        AppLog.logInfoWithTraceId(TAG, "Database verified in ${System.currentTimeMillis() - start} ms", traceId, true)
        return isSamePhone(context)
    }

    /** Whether the data is this phone's own: see [PhoneIdentifierStore]. */
    private fun isSamePhone(context: Context): Boolean {
        val backedUp = PhoneIdentifierStore.backedUp(context)
        if (backedUp == null) {
            // First start, or the first after the data was reset: this phone gets a new identifier.
            PhoneIdentifierStore.store(context, UUID.randomUUID().toString())
            AppLog.logInfoWithTraceId(TAG, "New phone identifier written", traceId, true)
            return true
        }
        val samePhone = PhoneIdentifierStore.local(context) == backedUp
        if (!samePhone) {
            AppLog.logInfoWithTraceId(TAG, "Phone identifier differs from the stored one: restored backup", traceId, true)
        }
        return samePhone
    }

    companion object {
        private const val TAG = "VerifyDatabaseTask"
    }
}

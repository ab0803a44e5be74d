package tasks

import android.content.Context
import app.datastore.AppComponents
import app.misc.TypedDelegate
import app.ui2.AppLog
import java.io.File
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

    /**
     * The phone identifier lives twice: in the app's preferences, which a backup carries to a new
     * phone, and in the no-backup folder, which stays on the phone that wrote it. A restored
     * backup has the first without the second (or a different one).
     */
    private fun isSamePhone(context: Context): Boolean {
        val preferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
        val localFile = File(context.noBackupFilesDir, PHONE_IDENTIFIER_FILE)
        val backedUp = preferences.getString(PHONE_IDENTIFIER_KEY, null)
        if (backedUp == null) {
            // First start, or the first after the data was reset: this phone gets a new identifier.
            val identifier = UUID.randomUUID().toString()
            localFile.writeText(identifier)
            preferences.edit().putString(PHONE_IDENTIFIER_KEY, identifier).apply()
            AppLog.logInfoWithTraceId(TAG, "New phone identifier written", traceId, true)
            return true
        }
        val local = if (localFile.exists()) localFile.readText() else null
        val samePhone = local == backedUp
        if (!samePhone) {
            AppLog.logInfoWithTraceId(TAG, "Phone identifier differs from the stored one: restored backup", traceId, true)
        }
        return samePhone
    }

    companion object {
        private const val TAG = "VerifyDatabaseTask"
        private const val PHONE_IDENTIFIER_KEY = "phoneIdentifier"
        private const val PHONE_IDENTIFIER_FILE = "phoneIdentifier"
    }
}

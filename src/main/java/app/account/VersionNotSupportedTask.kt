package app.account

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.datastore.AppComponents
import app.ui2.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.restful.TraceId

/**
 * The backend no longer serves this version ("VERSION_NOT_SUPPORTED"): marks the update as needed
 * in the app status store, so the app asks the traveller to update. The continuation parameter is
 * not used (the task is handed to runBlocking as its block).
 */
class VersionNotSupportedTask(
    private val dataStoreManager: AppComponents,
    private val context: Context,
    private val exception: ServerException,
    private val traceId: TraceId,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val owner = dataStoreManager.appStatus
        owner.dataStore.edit { preferences ->
            preferences[owner.updateNeededPref] = true
        }
        AppLog.logInfoWithTraceId("N8.o0", "Update needed: ${exception.errorCode} from ${exception.clientMethod}", traceId, true)
    }
}

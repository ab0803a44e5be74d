package app.account

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.datastore.AppComponents
import app.datastore.WriteUserMessage
import app.model.parcel.TextAndMessage
import app.ui2.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import model.Status
import no.calvadex.mobile.restful.TraceId

/**
 * Keeps a fetched [status] in the app status store: whether an update is needed, and the user
 * message with its expiry. The continuation parameter is not used (the task is handed to
 * runBlocking as its block).
 */
class StoreStatusTask(
    private val dataStoreManager: AppComponents,
    private val context: Context,
    private val status: Status,
    private val traceId: TraceId,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val owner = dataStoreManager.appStatus
        val userMessage = status.userMessage
        owner.dataStore.edit { preferences ->
            preferences[owner.updateNeededPref] = status.updateNeeded
            // A status without a message leaves a stored one to run out at its own expiry.
            if (userMessage != null) {
                WriteUserMessage(owner, userMessage.expiry, TextAndMessage(userMessage.title, userMessage.message))(preferences)
            }
        }
        // Kept on the device: a line sent to the server's log is a request, and every request
        // first fetches the status again, so a remote line here would never stop.
        AppLog.logInfoWithTraceId("N8.o0", "Status stored, update needed: ${status.updateNeeded}", traceId, false)
    }
}

package fcm

import androidx.datastore.preferences.core.edit
import app.datastore.WriteUserMessage
import app.model.parcel.TextAndMessage
import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.service.FcmMessageListenerService
import kotlin.coroutines.Continuation

/**
 * The work an OPERATING_STATUS push message starts for a current operating status: [message] is
 * stored as [service]'s user message, shown until [expiryMillis]. [completion] is the
 * continuation of the coroutine that made the task, where there is one; the service starts it on
 * its own and passes none.
 */
class ShowOperatingStatusTask(
    private val service: FcmMessageListenerService,
    private val expiryMillis: Long,
    private val message: TextAndMessage,
    private val completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val appStatus = service.dataStoreManager.appStatus
        // Expiry, title and body are written in one edit, so a reader never sees them apart.
        appStatus.dataStore.edit { WriteUserMessage(appStatus, expiryMillis, message)(it) }
        return Unit
    }
}

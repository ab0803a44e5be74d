package fcm

import app.datastore.ClearExpiredMessage
import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.service.FcmMessageListenerService
import kotlin.coroutines.Continuation

/**
 * The work an OPERATING_STATUS push message starts when the operating status is over: the
 * stored user message (title, body and expiry) of [service]'s app status is blanked, so the app
 * shows no operating status any more. [completion] is the continuation of the coroutine that
 * made the task, where there is one; the service starts it on its own and passes none.
 */
class ClearOperatingStatusTask(
    private val service: FcmMessageListenerService,
    private val completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        ClearExpiredMessage(service.dataStoreManager.appStatus).run()
        return Unit
    }
}

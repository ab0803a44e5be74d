package fcm

import android.app.PendingIntent
import android.content.Context
import app.data2.ProductKind
import app.ticket.SuggestionUpdater
import app.ticket2.TicketDetails
import app.ui2.AppLog
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.request.ExceptionRequest
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.reise.deviations.SituationActivity
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.FcmMessageListenerService

/**
 * Finishes the background work of two push messages. For CLEAR_QUICK_PURCHASE it hears the
 * purchases read from the database, and the quick purchases (purchase suggestions) that [filter]
 * matches are left out of the suggestions, as when the traveller deletes them. For
 * SHOW_SITUATION_DETAIL it hears the situations loaded for the message, and the message's
 * [notification] is shown, opening them. A failure is only logged under the message's [traceId].
 */
class MessageResultHandler private constructor(
    context: Context,
    private val traceId: TraceId,
    private val service: FcmMessageListenerService,
    private val filter: QuickPurchaseFilter?,
    private val notification: RemoteMessage.Notification?,
) : ExceptionRequest(UNUSED_REQUEST_TYPE, context) {

    /** The CLEAR_QUICK_PURCHASE form: clears the quick purchases that [filter] matches. */
    constructor(traceId: TraceId, service: FcmMessageListenerService, filter: QuickPurchaseFilter, context: Context) :
        this(context, traceId, service, filter, null)

    /** The SHOW_SITUATION_DETAIL form: shows [notification], opening the loaded situations. */
    constructor(service: FcmMessageListenerService, notification: RemoteMessage.Notification, traceId: TraceId, context: Context) :
        this(context, traceId, service, null, notification)

    private val context: Context = context

    override fun onData(result: Any?) {
        val notification = notification
        if (notification != null) {
            val intent = SituationActivity.createIntent(context, result as List<*>)
            service.showNotification(notification, traceId, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
            return
        }
        val filter = filter ?: return
        val cleared = (result as List<*>).filterIsInstance<TicketDetails>()
            .filter { it.kind == ProductKind.SUGGESTIONS && matches(filter, it) }
        AppLog.logInfoWithTraceId("FcmMessageListenerService", "Clearing ${cleared.size} quick purchase(s) for $filter", traceId, true)
        if (cleared.isEmpty()) return
        // This runs on the main thread; the database is written off it, as the list screen does.
        CoroutineScope(Dispatchers.IO).launch {
            SuggestionUpdater(cleared, true).update()
        }
    }

    override fun onAppError(e: AppException) {
        AppLog.logWarnThrowable("FcmMessageListenerService", "Push message work failed", e, true)
    }

    /** Whether [purchase] meets every criterion that [filter] sets (times in epoch milliseconds). */
    private fun matches(filter: QuickPurchaseFilter, purchase: TicketDetails): Boolean {
        if (filter.actionId != null && purchase.ticketInfo?.actionId != filter.actionId) return false
        if (filter.productIds.isNotEmpty() && purchase.product.productId !in filter.productIds) return false
        if (filter.productTemplateId != null && purchase.sectionInfo.id != filter.productTemplateId) return false
        if (filter.purchaseDateBefore != null && purchase.timestamp >= filter.purchaseDateBefore) return false
        return true
    }
}

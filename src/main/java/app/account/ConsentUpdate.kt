package app.account

import android.content.Context
import app.loader.DataLoader
import app.cache.CacheType as RefreshTarget
import app.datastore.AppComponents
import app.network.ApiClient
import app.network.ConsentUpdateRequestFactory
import app.consent.DataAndConsents
import app.ticket.request2.PaymentTopic
import app.ui.ViewFinder
import app.context.AppHelpers
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

class ConsentUpdate(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    private val instanceName: String,
    private val dataConsents: DataAndConsents
) {

    suspend fun update(context: Context) {
        val answer = ApiClient.sendRequest(
            dataStoreManager,
            context,
            traceId,
            listOf(PaymentTopic.SETTINGS, PaymentTopic.ERROR),
            ConsentUpdateRequestFactory(
                dataConsents,
                instanceName,
                dataStoreManager,
                context,
                traceId
            )
        )

        when (answer.topic) {
            PaymentTopic.SETTINGS -> {
                // The consents are recorded locally only after the server accepts them, so a
                // failure leaves local data unchanged.
                AppDataManager.logPhoneNumberRegistration(context, dataConsents, traceId)
                // Refresh follows the save so listeners read the updated consents.
                DataLoader.refreshUpdateTypes(traceId, RefreshTarget.ACTIONS)
            }
            PaymentTopic.ERROR -> {
                // Error answers carry a server message that is shown as an exception instead of
                // saving.
                throw MessageException(ViewFinder.buildMessage(context, answer.json), null, traceId)
            }
            else -> {
                // Any topic outside the two requested is unexpected and fails loudly.
                throw IllegalStateException("Invalid topic ${answer.topic}")
            }
        }
    }
}

/**
 * The consent update as a screen task: [ConsentUpdate] of [dataAndConsents] for the instance
 * stored on the device, whose name is read when the task runs.
 */
fun ConsentUpdate(dataStoreManager: AppComponents, traceId: TraceId, dataAndConsents: DataAndConsents): suspend (Context) -> Unit =
    { context -> ConsentUpdate(dataStoreManager, traceId, AppHelpers.getInputCode(context), dataAndConsents).update(context) }

/*
 * Sends an opt-in request for one consent id and acts on the topic of the answer. OptInFactory
 * builds the request, and ApiClient sends it, expecting only the SETTINGS or ERROR topic. SETTINGS
 * refreshes the ACTIONS cache, and ERROR becomes a MessageException whose message is built from
 * the answer's JSON. The class is itself a suspend function of Context, so it can be run directly
 * as a screen task.
 */
package app.account

import android.content.Context
import app.loader.DataLoader
import app.cache.CacheType as RefreshTarget
import app.ticket.request2.PaymentTopic
import app.datastore.AppComponents
import app.network.ApiClient
import app.network.OptInFactory
import app.ui.ViewFinder
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

class ConsentLoader(
    private val consentId: String,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId
) : suspend (Context) -> Unit {

    /** Runs [load] as a screen task, with the screen's context. */
    override suspend fun invoke(context: Context) = load(context)

    suspend fun load(context: Context) {
        val answer = ApiClient.sendRequest(
            dataStoreManager,
            context,
            traceId,
            listOf(PaymentTopic.SETTINGS, PaymentTopic.ERROR),
            OptInFactory(
                dataStoreManager,
                context,
                consentId,
                traceId
            )
        )

        when (answer.topic) {
            PaymentTopic.SETTINGS -> {
                DataLoader.refreshUpdateTypes(traceId, RefreshTarget.ACTIONS)
            }
            PaymentTopic.ERROR -> {
                throw MessageException(ViewFinder.buildMessage(context, answer.json), null, traceId)
            }
            else -> {
                // Any topic other than the two handled above is treated as an illegal state.
                throw IllegalStateException("Invalid topic ${answer.topic}")
            }
        }
    }
}

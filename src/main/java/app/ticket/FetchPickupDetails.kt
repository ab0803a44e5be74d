/*
 * Resolves a pickup code to the ticket it stands for. One asynchronous details request is polled
 * for TICKET or ERROR, and an ERROR payload becomes a MessageException. On TICKET, the returned
 * ticket reference is fetched through the ticket service with reason CONFIRM_PICKUP_CODE, and the
 * first ticket of that result is returned.
 */
package app.ticket

import android.content.Context

import app.datastore.AppComponents
import app.errors.errorMessage
import app.network.RequestFactory
import app.network.pollAsyncResponse
import app.ticket.request2.PaymentTopic
import app.ticket2.ValidatedTicket
import app.ticket6.TicketServiceManager.Companion.fetchTickets as load

import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

class FetchPickupDetails(
    private val pickupCode: String,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId
) {
    suspend operator fun invoke(context: Context): ValidatedTicket {
        // The pickup code is placed into the path as given, so a code of XY9 requests
        // v2/pickupCode/details/XY9.
        val path = "v2/pickupCode/details/$pickupCode"
        val apiOutcome = pollAsyncResponse(
            dataStoreManager,
            context,
            traceId,
            setOf(PaymentTopic.TICKET, PaymentTopic.ERROR),
            RequestFactory(dataStoreManager, context, path, traceId, 1)
        )
        val data = apiOutcome.payload
        when (val pt = apiOutcome.listener) {
            PaymentTopic.ERROR -> {
                throw MessageException(errorMessage(context, data), null, traceId)
            }
            PaymentTopic.TICKET -> {
                val ticketRef = apiOutcome.json.getString("ticketRef")
                // Only one reference is asked for, and first() throws if the fetch returns no
                // tickets.
                return load(
                    dataStoreManager,
                    context,
                    traceId,
                    FetchReason.CONFIRM_PICKUP_CODE,
                    listOf(ticketRef),
                    null
                ).first()
            }
            else -> {
                // Any topic other than the two listened for ends in IllegalStateException.
                error("Invalid topic $pt")
            }
        }
    }
}

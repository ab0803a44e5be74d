package ticket

import android.content.Context
import app.bridge.ReportHelper
import app.datastore.AppComponents
import app.errors.errorMessage
import app.network.ApiClient
import app.network.PurchaseRequestHandler
import app.network.RequestFactory
import app.network.StartDateChangeRequest
import app.network.pollAsyncResponse
import app.route.PurchaseDetailsState
import app.ticket.FetchReason
import app.ticket.PurchaseServiceUtils
import app.ticket.request.ChangeTicketStartRequest
import app.ticket.request.UpdateTicketRequest
import app.ticket.request2.PaymentTopic
import app.ticket2.TicketWrapper
import app.ticket6.TicketServiceManager
import app.widget.toMessage
import bridge.BridgeRequest
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

/**
 * The work of one ticket worker run, picked by [kind], for the screen named [target]:
 * - 5 buys [request] (a [PurchaseDetailsState]): the order, or, once the payment site has
 *   answered (its payment input is set), the payment's completion; the answer is handled as the
 *   purchase flow handles it (the ticket or pickup code stored, or the payment input asked for)
 *   and given as the screen's message ([app.widget.toMessage]);
 * - 6 fetches the ticket of an [UpdateTicketRequest] again, for the request's reason;
 * - 2 cancels the ticket of a [BridgeRequest], 4 changes the start of a [ChangeTicketStartRequest]'s
 *   ticket to its time, 3 changes the ticket of a ticket action request (a
 *   [ReportHelper] holding the trace id and the ticket).
 *
 * The tree shows no server form of the ticket actions (2, 3, 4): they are taken to be the pickup
 * code cancel's form, a POST to `v2/ticket/<ticketRef>/cancel`, `.../changeStart` and
 * `.../change` (the start change with its `newStartDate`, as StartDateChangeRequest sends it),
 * answered through the asynchronous answers under TICKET (naming the changed
 * ticket's `ticketRef`, which is then fetched again) or ERROR.
 */
class TicketTask private constructor(
    private val kind: Int,
    private val dataStoreManager: AppComponents,
    private val context: Context,
    private val request: Any,
    @JvmField val target: String,
) : () -> Any {

    constructor(purchase: PurchaseDetailsState, dataStoreManager: AppComponents, context: Context, target: String, kind: Int) :
        this(kind, dataStoreManager, context, purchase, target)

    constructor(dataStoreManager: AppComponents, context: Context, request: Any, target: String, kind: Int) :
        this(kind, dataStoreManager, context, request, target)

    override fun invoke(): Any = when (kind) {
        5 -> purchase(request as PurchaseDetailsState)
        6 -> {
            val update = request as UpdateTicketRequest
            TicketServiceManager.fetchTickets(
                dataStoreManager, context, update.traceId, update.fetchTicketReason,
                listOf(ticketRef(update.ticket, update.traceId)), null
            )
        }
        2 -> {
            val cancel = request as BridgeRequest
            ticketAction(cancel.ticket, cancel.traceId, "cancel")
        }
        4 -> {
            // The request's one time ("sd") is the picked start (ViewTicketChanges.changeStart),
            // which StartDateChangeRequest posts as the ticket's new start.
            val change = request as ChangeTicketStartRequest
            ticketAction(change.ticket, change.traceId, "changeStart", change.sendDelay)
        }
        3 -> {
            val change = request as ReportHelper
            ticketAction(change.secondary as TicketWrapper, change.primary as TraceId, "change")
        }
        else -> throw IllegalArgumentException("No ticket task of kind $kind")
    }

    private fun purchase(state: PurchaseDetailsState): Any {
        // Without a payment input the order is placed; with one, the payment it asked for is
        // reported done.
        val initCall = if (state.paymentInput == null) {
            PurchaseRequestHandler(dataStoreManager, context, state)
        } else {
            PurchaseRequestHandler(state, dataStoreManager, context)
        }
        val answer = ApiClient.request(
            dataStoreManager, context, state.traceId,
            listOf(PaymentTopic.ActivatedTicket, PaymentTopic.ActivePickupCode, PaymentTopic.PaymentSelected, PaymentTopic.ErrorPayment),
            initCall
        )
        return PurchaseServiceUtils.handlePurchaseTopic(dataStoreManager, context, state, answer).toMessage()
    }

    /** The server's reference of [ticket], from the stored copy of it. */
    private fun ticketRef(ticket: TicketWrapper, traceId: TraceId): String {
        val stored = TicketServiceManager.fetchTicketById(dataStoreManager, context, traceId, ticket.ticket.ticketId)
            ?: throw IllegalStateException("Ticket ${ticket.ticket.ticketId} is not stored")
        return stored.secureRaw.toToken()
    }

    private fun ticketAction(ticket: TicketWrapper, traceId: TraceId, action: String, startMillis: Long? = null): Any {
        val path = "v2/ticket/${ticketRef(ticket, traceId)}/$action"
        val answer = pollAsyncResponse(
            dataStoreManager, context, traceId,
            setOf(PaymentTopic.TICKET, PaymentTopic.ERROR),
            startMillis?.let { StartDateChangeRequest(dataStoreManager, context, path, traceId, it) }
                ?: RequestFactory(dataStoreManager, context, path, traceId, 0)
        )
        return when (val topic = answer.listener) {
            PaymentTopic.ERROR -> throw MessageException(errorMessage(context, answer.payload), null, traceId)
            PaymentTopic.TICKET -> TicketServiceManager.fetchTickets(
                dataStoreManager, context, traceId, FetchReason.TICKET_ACTION,
                listOf(answer.json.getString("ticketRef")), null
            )
            else -> error("Invalid topic $topic")
        }
    }
}

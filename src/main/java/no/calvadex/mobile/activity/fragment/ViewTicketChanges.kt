package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.context.AppHelpers
import app.dialog.DialogText
import app.model.parcel.PickDateArgs
import app.http.ResponseHandler
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import org.json.JSONObject
import app.network.pollAsyncResponse
import app.profile.BundleWithId
import app.ticket.request.ChangeTicketStartRequest
import app.ticket.request2.PaymentTopic
import app.ticket.FetchReason
import app.ticket2.TicketWrapper
import app.ticket6.TicketServiceManager
import app.ticket2.ValidatedTicket
import app.ui2.AppLog
import app.ui2.DateUtils
import app.widget.TicketWorkerAction
import message.TicketWorkerMessage
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.PickDateActivity
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.ticket.TicketWorker
import ui.DimenUtils as DialogShower
import util.removeDataById
import java.util.UUID

/**
 * The changes the ticket screen makes to its ticket. Cancelling, starting now (and using a trip of
 * a carnet) and a new start date go to the ticket worker (TicketWorker's BRIDGE_CANCEL,
 * BRIDGE_CHANGE and CHANGE_TICKET, with the bundles it reads); once it reports, the ticket is
 * fetched again and drawn from the top, or the error is shown. The expiration date is set by an
 * asynchronous server call on the ticket (a POST of `v2/ticket/<ref>/expirationDate` with the new
 * `expirationDate`: the plainest form of a request the app does not show), answered with the TICKET
 * topic; the zones picked on the change-zones screen go the same way.
 */
internal object ViewTicketChanges {
    const val RD_CONFIRM_CANCEL = 3901
    const val RD_CONFIRM_START_NOW = 3902
    const val RD_CONFIRM_CARNET_CONSUME = 3903
    const val RD_CONFIRM_SET_EXPIRATION = 3904

    fun confirm(fragment: ViewTicketFragment, title: Int, message: Int, requestCode: Int) {
        DialogShower.createDialog(
            DialogText(
                fragment.getString(title),
                fragment.getString(message),
                fragment.getString(R.string.ticket_action_confirm),
                fragment.getString(R.string.ticket_action_dismiss),
            )
        ).attachTarget(fragment, requestCode)
    }

    /**
     * The date picker for the ticket's new start, between the starts its product allows: its date
     * and time labels, the ticket's travellers under them and the change's word on its button.
     */
    fun startDateIntent(context: Context, ticket: TicketWrapper): Intent {
        val dates = ticket.productTemplate.createOffer(ticket)
        val args = PickDateArgs(
            context.getString(R.string.pick_date_start_date), context.getString(R.string.pick_date_start_time),
            ticket.getDisplayName(), "", context.getString(R.string.change_start_date),
            dates.findValidStart(app.model.parcel.LimitMode.AFTER, dates.earliestStart), dates,
        )
        return Intent(context, PickDateActivity::class.java).putExtra("Q8.D", args.toBundle())
    }

    fun cancel(fragment: ViewTicketFragment) {
        val traceId = newTraceId()
        val request = Bundle().apply {
            putString("t", traceId.value)
            putBundle("g9.C", fragment.ticket.toBundle())
        }
        enqueue(fragment, TicketWorkerAction.BRIDGE_CANCEL, traceId, Bundle().apply { putBundle("CTR", request) })
    }

    /** Starts the ticket now; for a carnet this uses one of its trips. */
    fun startNow(fragment: ViewTicketFragment) {
        val traceId = newTraceId()
        val request = Bundle().apply {
            putString("t", traceId.value)
            putBundle("g9.C", fragment.ticket.toBundle())
        }
        enqueue(fragment, TicketWorkerAction.BRIDGE_CHANGE, traceId, Bundle().apply { putBundle("CTSD", request) })
    }

    /** Moves the ticket's start to [startMillis] (the picked time). */
    fun changeStart(fragment: ViewTicketFragment, startMillis: Long) {
        val traceId = newTraceId()
        val request = ChangeTicketStartRequest(traceId, fragment.ticket, startMillis)
        enqueue(fragment, TicketWorkerAction.CHANGE_TICKET, traceId, Bundle().apply { putBundle("CTSD", request.toBundle()) })
    }

    /** Ends the ticket now: its expiration date is set to the present time. */
    fun setExpirationNow(fragment: ViewTicketFragment, context: Context, traceId: TraceId) =
        post(fragment, context, traceId, "expirationDate", JSONObject().put("expirationDate", DateUtils.formatIso(System.currentTimeMillis())))

    /**
     * Gives the ticket the zones picked on the change-zones screen: [request] is its result (the
     * bundle of a TicketQueryRequest, whose keys "zf", "zv" and "zt" hold the from, via and to
     * zones, "noz" their number and "vaz" whether all zones are chosen), sent under the names an
     * order gives its zones, as a POST of `v2/ticket/<ref>/changeZones` (the same plain form as the
     * expiration date's).
     */
    fun changeZones(fragment: ViewTicketFragment, context: Context, traceId: TraceId, request: Bundle) =
        post(fragment, context, traceId, "changeZones", JSONObject()
            .put("zoneIdFrom", request.getString("zf")).put("zoneIdVia", request.getString("zv"))
            .put("zoneIdTo", request.getString("zt")).put("nrOfZones", request.getInt("noz"))
            .put("validAllZones", request.getBoolean("vaz")))

    /**
     * Posts [body] to the ticket's [action]; once the server names the changed ticket, it is
     * fetched and stored, so the ticket lists read the change too. Answers the stored ticket, with
     * its zones and stops as stored.
     */
    private fun post(fragment: ViewTicketFragment, context: Context, traceId: TraceId, action: String, body: JSONObject): ValidatedTicket? {
        val ticket = fragment.ticket
        val ticketRef = (ticket as? ValidatedTicket)?.secureRaw?.ticketRef?.takeIf { it.isNotEmpty() }
            ?: ticket.data.ticketId.toString()
        val dataStoreManager = fragment.dataStoreManager
        val answer = pollAsyncResponse(dataStoreManager, context, traceId, setOf(PaymentTopic.TICKET, PaymentTopic.ERROR)) { _ ->
            QrCodeWriter.execute(
                PostRequest(dataStoreManager, context, "v2/ticket/$ticketRef/$action", body, traceId = traceId),
                ResponseHandler(),
                ResponseMapper.IdentitySeven,
            )
        }
        if (answer.listener == PaymentTopic.ERROR) {
            throw no.calvadex.mobile.exception.MessageException(app.errors.errorMessage(context, answer.payload), null, traceId)
        }
        TicketServiceManager.fetchTickets(dataStoreManager, context, traceId, FetchReason.TICKET_ACTION, listOf(answer.json.getString("ticketRef")), null)
        return TicketServiceManager.fetchTicketById(dataStoreManager, context, traceId, ticket.data.ticketId)
    }

    private fun newTraceId() = TraceId("kkdroid-" + UUID.randomUUID())

    private fun enqueue(fragment: ViewTicketFragment, action: TicketWorkerAction, traceId: TraceId, bundle: Bundle) {
        val context = fragment.context ?: return
        val item = BundleWithId(bundle)
        AppHelpers.store(item)
        val input = Data.Builder()
            .putString("t", traceId.value)
            .putString(TicketWorkerAction.commandKey, action.name)
            .putString("d", item.id.toString())
            .build()
        val request = OneTimeWorkRequest.Builder(TicketWorker::class.java)
            .setInputData(input)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        AppLog.logInfoWithTraceId(ViewTicketFragment.TAG, "Ticket change $action queued", traceId, true)
        val workManager = WorkManager.getInstance(context)
        workManager.getWorkInfoByIdLiveData(request.id).observe(fragment.viewLifecycleOwner) { info ->
            if (info != null && info.state.isFinished) onWorkerResult(fragment, info)
        }
        workManager.enqueue(request)
    }

    private fun onWorkerResult(fragment: ViewTicketFragment, info: WorkInfo) {
        val messageId = info.outputData.getString("r")
        val message = messageId?.let { removeDataById(UUID.fromString(it)) as? TicketWorkerMessage }?.message
        val error = message?.data?.getSerializable("e") as? AppException
        when {
            error != null -> fragment.dialogController.showError(error)
            info.state == WorkInfo.State.SUCCEEDED -> fragment.fetchSecureTicket(ViewTicketLambda(fragment, 4))
            else -> AppLog.logWarnWithTraceId(ViewTicketFragment.TAG, "Ticket change failed: ${info.outputData.getString("e")}", TraceId(info.outputData.getString("t") ?: ""), true)
        }
    }
}

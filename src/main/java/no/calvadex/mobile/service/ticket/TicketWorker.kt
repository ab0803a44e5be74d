/*
 * Runs one ticket action per background job, chosen by an enum name in the input data. Each run
 * resolves a trace id, retries while offline, takes a BundleWithId from the id-keyed store by the
 * UUID in "d", builds the action's request from a nested bundle and passes it with a TicketTask, a
 * target class name, an error mapper and a message builder to InfoPageComposables.runTask. The
 * returned TicketWorkerMessage is put back into the store and the output holds only the worker
 * trace id and the message id. Lookup problems return failure Data with "t" and "e", while
 * malformed bundles throw.
 */
package no.calvadex.mobile.service.ticket

import android.content.Context
import android.os.SystemClock
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import bridge.BridgeRequest
import app.bridge.ReportHelper
import app.datastore.AppComponents
import app.ui2.AppLog
import app.annotations2.LazyFactory
import message.TicketWorkerMessage
import app.ticket2.TicketWrapper
import app.route.PurchaseDetailsState
import app.ticket.request.ChangeTicketStartRequest
import app.ticket.request.UpdateTicketRequest
import app.profile.BundleWithId
import storage.DataWithIdHolder
import task.InfoPageComposables
import ticket.TicketTask
import util.isConnectedToInternet
import util.removeDataById
import util.storeDataWithId
import app.widget.ExceptionToMessage
import widget.MessageBuilders
import app.widget.TicketWorkerAction
import app.widget.TicketWorkerAction.BRIDGE_CANCEL
import app.widget.TicketWorkerAction.BRIDGE_CHANGE
import app.widget.TicketWorkerAction.BRIDGE_PURCHASE
import app.widget.TicketWorkerAction.CHANGE_TICKET
import app.widget.TicketWorkerAction.RESTORE_TICKET
import app.widget.TicketWorkerAction.UPDATE_RESTORED_TICKET
import app.widget.TicketWorkerAction.UPDATE_TICKET
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseFragment
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.restful.TraceId
import java.util.UUID

/**
 * Worker that performs ticket actions such as purchase, update, change and cancel in the background.
 *
 * On success the id of the resulting [TicketWorkerMessage] is returned as output data.
 * The actual work is delegated to [InfoPageComposables.runTask].
 */
class TicketWorker(
    context: Context,
    params: WorkerParameters,
    private val dataStoreManager: AppComponents
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val startTime = SystemClock.elapsedRealtime()
        val workerParams = inputData
        // Without an input "t", a "kkdroid-" prefixed random UUID is used, so every log line of
        // the run shares one id.
        val traceId = workerParams.getString("t")?.let { TraceId(it) } ?: TraceId("kkdroid-" + UUID.randomUUID())
        // Checked before the command and bundle are read, so a retried run repeats the whole
        // lookup with the same input.
        if (!applicationContext.isConnectedToInternet) {
            AppLog.info("TicketWorker", "Device is offline. Reschedule worker.", traceId, true)
            return Result.retry()
        }

        // A null command returns failure from inside run before valueOf is called; a name matching
        // no TicketWorkerAction makes valueOf throw IllegalArgumentException.
        val action = TicketWorkerAction.valueOf(
            workerParams.getString(TicketWorkerAction.commandKey)
                ?: run {
                    return Result.failure(
                        Data.Builder()
                            .putString("t", traceId.value)
                            .putString("e", "received null command")
                            .build()
                    )
                }
        )
        AppLog.info("TicketWorker", "Starting TicketWorker for $action", traceId, true)
        val dataKey = workerParams.getString("d")
        // The "d" entry must be a UUID string; a missing or malformed value throws here instead of
        // reaching the failure result below.
        val uuid = UUID.fromString(dataKey)
        val bundleWithId = removeDataById(uuid) as? BundleWithId
        if (bundleWithId == null) {
            val msg = "Unable to find bundle for dataKey $dataKey in ${DataWithIdHolder.store}"
            AppLog.error("TicketWorker", msg, traceId, true)
            return Result.failure(
                Data.Builder()
                    .putString("t", traceId.value)
                    .putString("e", msg)
                    .build()
            )
        }

        // The bundle is nullable; each branch turns a null bundle or a missing nested entry into a
        // thrown exception, which leaves doWork without the "t"/"e" failure Data.
        val bundle = bundleWithId.bundle

        // Each branch that builds a request follows one pattern: unpack it from a keyed
        // sub-bundle, take a fragment class name as target, pick the matching ExceptionToMessage
        // entry and message builder, wrap the request in a TicketTask and run it; the branch value
        // is the message runTask returns.
        val resultMessage: TicketWorkerMessage = when (action) {
            BRIDGE_PURCHASE -> {
                // runTask receives the trace id carried by the request, here
                // purchaseDetails.traceId, not the worker's own traceId.
                val purchaseDetails = PurchaseDetailsState(
                    bundle?.getBundle("Ab.B") ?: throw IllegalStateException()
                )
                val target = ConfirmPurchaseFragment::class.java.name
                val onError = ExceptionToMessage.confirmPurchase
                val msg = MessageBuilders.confirmPurchase
                val completionTask = TicketTask(purchaseDetails, dataStoreManager, applicationContext, target, 5)
                InfoPageComposables.runTask(applicationContext, target, purchaseDetails.traceId, onError, msg, completionTask)
            }

            UPDATE_TICKET -> {
                val updateTicketRequest = UpdateTicketRequest(
                    bundle?.getBundle("Za.i") ?: throw IllegalStateException()
                )
                val target = ViewTicketFragment::class.java.name
                val onError = ExceptionToMessage.updateTicket
                val msg = LazyFactory(updateTicketRequest, 8)
                val completionTask = TicketTask(dataStoreManager, applicationContext, updateTicketRequest, target, 6)
                InfoPageComposables.runTask(applicationContext, target, updateTicketRequest.traceId, onError, msg, completionTask)
            }

            CHANGE_TICKET -> {
                val changeTicketStartRequest = ChangeTicketStartRequest(
                    bundle?.getBundle("CTSD") ?: throw IllegalArgumentException()
                )
                val target = ViewTicketFragment::class.java.name
                val onError = ExceptionToMessage.changeTicket
                val msg = LazyFactory(changeTicketStartRequest, 7)
                val completionTask = TicketTask(dataStoreManager, applicationContext, changeTicketStartRequest, target, 4)
                InfoPageComposables.runTask(applicationContext, target, changeTicketStartRequest.traceId, onError, msg, completionTask)
            }

            RESTORE_TICKET -> TODO()

            BRIDGE_CANCEL -> {
                // The cancel bundle must hold its own trace id under "t" and a ticket bundle; the
                // wrapped ticket is sent as a BridgeRequest.
                val cancelTicketRequestBundle = bundle?.getBundle("CTR") ?: throw IllegalArgumentException()
                val traceIdString = cancelTicketRequestBundle.getString("t")
                    ?: throw IllegalStateException("CancelTicketRequest uten traceId")
                // This local traceId shadows the worker's only inside the branch, so runTask gets
                // the request's id while the output and final log below still use the worker's.
                val traceId = TraceId(traceIdString)
                val ticketWrapper =
                    TicketWrapper(cancelTicketRequestBundle.getBundle("g9.C") ?: throw IllegalArgumentException())
                val cancelRequest = BridgeRequest(11, traceId, ticketWrapper)
                val target = ViewTicketFragment::class.java.name
                val onError = ExceptionToMessage.cancelTicket
                val msg = MessageBuilders.cancelTicket
                val completionTask = TicketTask(dataStoreManager, applicationContext, cancelRequest, target, 2)
                InfoPageComposables.runTask(applicationContext, target, traceId, onError, msg, completionTask)
            }

            BRIDGE_CHANGE -> {
                // Reads the same "CTSD" key as CHANGE_TICKET but expects a "t" trace id and a
                // ticket bundle inside it, building a ReportHelper instead of a
                // ChangeTicketStartRequest.
                val changeTicketRequestBundle = bundle?.getBundle("CTSD") ?: throw IllegalArgumentException()
                val traceIdString = changeTicketRequestBundle.getString("t")
                    ?: throw IllegalStateException("ChangeTicketStartRequest uten traceId")
                val traceId = TraceId(traceIdString)
                val ticketWrapper =
                    TicketWrapper(changeTicketRequestBundle.getBundle("g9.C") ?: throw IllegalArgumentException())
                val changeRequest = ReportHelper(traceId, ticketWrapper, false)
                val target = ViewTicketFragment::class.java.name
                val onError = ExceptionToMessage.changeTicketStart
                val msg = LazyFactory(changeRequest, 6)
                val completionTask = TicketTask(dataStoreManager, applicationContext, changeRequest, target, 3)
                InfoPageComposables.runTask(applicationContext, target, traceId, onError, msg, completionTask)
            }

            UPDATE_RESTORED_TICKET -> TODO()
        }
        // Storing the message before building the output means the id in "r" already resolves when
        // the output is read.
        storeDataWithId(resultMessage)
        // Unlike RestoreWorker.buildOutputData, "t" here is the worker's trace id rather than the
        // message's.
        val result = workDataOf(
            "t" to traceId.value,
            "r" to resultMessage.id.toString()
        )
        "TicketWorker finished in ${SystemClock.elapsedRealtime() - startTime} ms, result is ${resultMessage.message.what}, target is ${resultMessage.target}, store size ${DataWithIdHolder.store.size}".let {
            AppLog.info("TicketWorker", it, traceId, true)
        }
        return Result.success(result)
    }
}

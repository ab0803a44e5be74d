/*
 * Performs a ticket restore as background work: it takes a BundleWithId out of the shared id-keyed
 * store by the UUID in input "d", rebuilds a RestoreRequest from its nested bundle and runs it
 * with a RestoreTicketsTask through InfoPageComposables.runTask. The resulting TicketWorkerMessage
 * goes back into the store, and only its trace id and id travel out as output data. An offline
 * device leads to a retry, and a missing bundle fails with "t" and "e" output.
 */
package no.calvadex.mobile.service.ticket

import android.content.Context
import android.os.SystemClock
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.datastore.AppComponents
import app.ui2.AppLog
import app.annotations2.LazyFactory
import message.TicketWorkerMessage
import no.calvadex.mobile.restful.TraceId
import app.ticket.TicketActionLambda
import app.ticket.request.RestoreRequest
import app.ticket.request.RestoreType
import app.ui3.RestoreController
import app.profile.BundleWithId
import storage.DataWithIdHolder
import task.InfoPageComposables
import util.isConnectedToInternet
import util.removeDataById
import util.storeDataWithId
import app.widget.ExceptionToMessage
import app.widget.RestoreTicketsTask
import java.util.UUID

class RestoreWorker(
    context: Context,
    params: WorkerParameters,
    private val dataStoreManager: AppComponents
) : CoroutineWorker(context, params) {
    companion object {
        /** Stores the message and returns output data holding its trace id and message id. */
        fun buildOutputData(resultMessage: TicketWorkerMessage): Data {
            // Storing comes first, so the id in "r" already resolves once the output is readable;
            // "t" here is the message's own trace id, not the one from the worker input.
            storeDataWithId(resultMessage)
            return workDataOf(
                "t" to resultMessage.traceId.value,
                "r" to resultMessage.id.toString()
            )
        }
    }

    override suspend fun doWork(): Result {
        val startTime = SystemClock.elapsedRealtime()
        val workerParams = inputData
        // Without an input "t", a "kkdroid-" prefixed random UUID is used, so all log lines of
        // this run still share one id.
        val traceId = workerParams.getString("t")?.let { TraceId(it) } ?: TraceId("kkdroid-" + UUID.randomUUID())
        val startMsg = "Starting RestoreWorker received ${workerParams.getString("t")}"
        AppLog.info("RestoreWorker", startMsg, traceId, true)
        // Checked before the bundle lookup, so a retried run reaches removeDataById again with the
        // same key.
        if (!applicationContext.isConnectedToInternet) {
            "Device is offline. Reschedule RestoreWorker.".let {
                AppLog.info("RestoreWorker", it, traceId, true)
            }
            return Result.retry()
        }

        val dataKey = workerParams.getString("d")
        // The "d" entry must be a UUID string; a missing or malformed value throws from
        // UUID.fromString rather than returning one of the failure results.
        val uuid = UUID.fromString(dataKey)
        val bundleWithId = removeDataById(uuid) as? BundleWithId
        if (bundleWithId == null) {
            val msg = "Unable to find restore bundle for dataKey $dataKey in ${DataWithIdHolder.store}"
            AppLog.error("RestoreWorker", msg, traceId, true)
                return Result.failure(
                    Data.Builder()
                        .putString("t", traceId.value)
                        .putString("e", msg)
                        .build()
                )
        }
        // From here two trace ids coexist: traceId for the worker's own logs, and the restore
        // bundle's one, which goes into the RestoreRequest, runTask and the final progress log.
        val restoreRequestBundle = bundleWithId.bundle.getBundle("Za.d") ?: throw IllegalStateException()
        val restoreRequestTraceId =
            restoreRequestBundle.getString("t") ?: throw IllegalStateException("RestoreRequest uten traceId")
        val requestTraceId = TraceId(restoreRequestTraceId)
        // A missing RestoreType throws IllegalStateException, while a parcelable of another type
        // fails the cast with ClassCastException.
        val restoreRequest =
            RestoreRequest(
                requestTraceId,
                restoreRequestBundle.getParcelable("Za.h") as RestoreType? ?: throw IllegalStateException()
            )
        val target = RestoreController::class.java.name
        val dataOnChange = TicketActionLambda(traceId, this)
        val onError = ExceptionToMessage.restore
        val msg = LazyFactory(restoreRequest, 5)
        val completionTask =
            RestoreTicketsTask(dataStoreManager, applicationContext, restoreRequest, target, this, dataOnChange, 0)
        val resultMessage =
            InfoPageComposables.runTask(applicationContext, target, requestTraceId, onError, msg, completionTask)
        val result = buildOutputData(resultMessage)
        "RestoreWorker sending final progressUpdate with resultMessage.id: ${resultMessage.id}, OUTPUT_DATA: ${
            result.getString("r")
        }, DataWithIdHolder keys: ${DataWithIdHolder.store.keys}".let {
            AppLog.info("RestoreWorker", it, requestTraceId, true)
        }
        "RestoreWorker finished in ${SystemClock.elapsedRealtime() - startTime} ms, store size ${DataWithIdHolder.store.size}".let {
            AppLog.info("RestoreWorker", it, traceId, true)
        }
        return Result.success(result)
    }
}

package app.misc

import android.content.Context
import android.os.Message
import app.cloud.CloudDevice
import app.cloud.RestoreStatus
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import app.ticket.request.RestoreRequest
import message.TicketWorkerMessage
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.ticket.RestoreWorker
import org.json.JSONObject

/**
 * The two steps of a restore from a backup that RestoreTicketsTask runs, picked by [kind]:
 * - 8: the call that starts the restore of the backed-up device (POST `v2/reconstruct` with the
 *   device's `instanceName` and `instanceIdMD5`); the answer names the id to poll for the
 *   RECONSTRUCT topic. The path and body are not shown in the app: the plainest form of the
 *   request, with the keys the device is stored under.
 * - 9: the progress of the restore: each [RestoreStatus] goes to the screen [key] as a worker
 *   message (`what` 0, the status as its data; `what` 1 is the final one) through the worker's
 *   progress ([statusCallback] takes the progress data).
 */
class RequestLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : (Any?) -> Any? {

    constructor(dataStoreManager: AppComponents, context: Context, traceId: TraceId, backup: CloudDevice, kind: Int) :
        this(kind, dataStoreManager, context, traceId, backup)

    constructor(request: RestoreRequest, worker: RestoreWorker, key: String, statusCallback: (Any?) -> Any?, kind: Int) :
        this(kind, request, worker, key, statusCallback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        8 -> {
            val backup = fourth as CloudDevice
            val body = JSONObject()
                .put("instanceName", backup.instanceName)
                .put("instanceIdMD5", backup.instanceIdMD5)
            QrCodeWriter.execute(
                PostRequest(first as AppComponents, second as Context, RECONSTRUCT_PATH, body, traceId = third as TraceId),
                ResponseHandler(),
                ResponseMapper.IdentitySeven,
            )
        }
        9 -> {
            val status = p1 as RestoreStatus
            val request = first as RestoreRequest
            val message = Message.obtain()
            message.what = 0
            message.data = status.toBundle()
            val progress = RestoreWorker.buildOutputData(TicketWorkerMessage(third as String, request.traceId, message, false))
            (fourth as (Any?) -> Any?).invoke(progress)
            Unit
        }
        else -> throw IllegalStateException("Unknown request step $kind")
    }

    companion object {
        /** Where a restore (RECONSTRUCT) is asked for. */
        const val RECONSTRUCT_PATH = "v2/reconstruct"
    }
}

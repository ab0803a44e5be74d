package task

import android.content.Context
import android.os.Message
import app.ui2.AppLog
import message.TicketWorkerMessage
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.restful.TraceId

/** Runs the ticket workers' tasks and turns their outcome into the message for the waiting screen. */
object InfoPageComposables {

    /**
     * Runs [task]; when it completes, the screen named by [target] gets the message the task gives
     * (a purchase's: the ticket, or the payment the order asks for; a restore's: its final
     * status), else the one [message]
     * builds, and when it fails, the one [onError] builds from the failure (an [AppException]; any
     * other failure is wrapped in one under [traceId]). The outcome is kept as a
     * [TicketWorkerMessage] for [target].
     */
    @JvmStatic
    fun runTask(
        context: Context,
        target: String,
        traceId: TraceId,
        onError: (Any?) -> Any,
        message: () -> Any?,
        task: () -> Any,
    ): TicketWorkerMessage {
        val outcome = try {
            // A task that reports its own final message (the restore's, with its status) gives it in a TicketWorkerMessage.
            task().let { (it as? TicketWorkerMessage)?.message ?: it as? Message } ?: message()
        } catch (e: AppException) {
            onError(e)
        } catch (e: Exception) {
            AppLog.logWarnThrowable("TicketWorker", "Task for $target in " + context.packageName + " failed", e, true)
            onError(AppException(e, traceId))
        }
        return TicketWorkerMessage(target, outcome as Message, traceId)
    }
}

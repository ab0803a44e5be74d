/*
 * Runs as a WorkManager job that refreshes the stored active tickets while the device is online.
 * doWork logs a start line under a fresh trace id and returns retry when offline. Otherwise it
 * fetches the tickets needing an update and keeps the active ones. It sends their tokens to
 * fetchTickets, then hands each ticket to the analytics handler. Network failures, direct or as a
 * cause, ask WorkManager to retry, and every other exception ends the run as a failure.
 */
package no.calvadex.mobile.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.datastore.AppComponents
import analytics.Analytics as DimenUtils
import app.ui2.AppLog
import app.context.ContextExtensions
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.exception.NetworkUnavailableException
import no.calvadex.mobile.restful.TraceId
import app.ticket.FetchReason
import app.ticket.PurchaseServiceUtils
import app.ticket6.TicketServiceManager as TicketUpdater
import util.StringUtils

class TicketDailyUpdateWorker(
  val dataStoreManager: AppComponents,
  context: Context,
  workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
  override fun doWork(): Result {
    val context = applicationContext
    // One trace id ties all log lines and calls of a single run together, and it is passed to
    // every call below.
    val traceId = TraceId(StringUtils.completeTraceId(StringBuilder("kkdroid-")))
    AppLog.logInfoWithTraceId(
      "no.calvadex.mobile.worker.TicketDailyUpdateWorker",
      "Running TicketDailyUpdateWorker",
      traceId,
      true
    )
    if (!ContextExtensions.isConnectedToInternet(context)
    ) {
      AppLog.logInfoWithTraceId(
        "no.calvadex.mobile.worker.TicketDailyUpdateWorker",
        "Device is offline. Reschedule worker.",
        traceId,
        true
      )
      // Retry lets WorkManager run the job again later under its backoff policy instead of
      // counting this run as done.
      return Result.retry()
    }

      // Only active tickets are refreshed. An empty list still reaches fetchTickets, and the run
      // succeeds with a count of 0.
      val activeTickets = PurchaseServiceUtils.getTicketsNeedingUpdate(
          context,
          dataStoreManager,
          traceId
      ).filter { t -> t.isActive }

      try {
          // There is one token per active ticket, in the same order as activeTickets.
          val xtoken = activeTickets.map { it.secureRaw.toToken() }

          TicketUpdater.fetchTickets(dataStoreManager, context, traceId, FetchReason.SCHEDULED_DAILY_UPDATE, xtoken, null)
          // Analytics runs only after fetchTickets returns without throwing, and a throw skips it
          // for every ticket.
          activeTickets.forEach { ticket ->
            DimenUtils.handleUpdatedTicket(context, traceId, ticket)
          }
      }
      catch (e: Exception) {
        // A network failure may arrive wrapped in another exception, so its direct cause is
        // checked too, but deeper nesting is not.
        if (e is NetworkUnavailableException || e.cause is NetworkUnavailableException) {
          return Result.retry()
        }
        if (e is MessageException) {
          return if (e.error.code == "WRONG_CLIENT_TIME") {
            Result.failure()
          }
          else {
            Result.failure()
          }
        }
        return Result.failure()
      }

      AppLog.logInfoWithTraceId(
          "no.calvadex.mobile.worker.TicketDailyUpdateWorker",
          "${activeTickets.size} tickets successfully updated. Stopping TicketDailyUpdateWorker",
          traceId,
          true
      )
      return Result.success()
  }
}

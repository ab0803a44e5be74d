/*
 * WorkManager job that sends the Int under "userLimit" to updatePaymentLimit. A missing or non-Int
 * limit, or an exception from the update, ends the job as a failure; it never asks for a retry.
 */
package no.calvadex.mobile.db.upgrade

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui2.AppLog
import settings.updatePaymentLimit

class PaymentLimitSettingsWorker(context: Context, workerParameters: WorkerParameters): Worker(context, workerParameters) {
    override fun doWork(): Result {
        AppLog.logInfo("no.calvadex.mobile.db.upgrade.PaymentLimitSettingsWorker", "Posting PaymentLimit to AppServer", true)
        inputData.keyValueMap["userLimit"]?.let { limit ->
            (limit as? Int)?.let {
                try {
                    // Example: userLimit 500 calls updatePaymentLimit(500, applicationContext);
                    // the returns here leave doWork itself, since let is inline.
                    updatePaymentLimit(it, applicationContext)
                    AppLog.logInfo("no.calvadex.mobile.db.upgrade.PaymentLimitSettingsWorker", "Updated paymentLimit", true)
                    return Result.success()
                } catch (e: Exception) {
                    AppLog.logWarn("no.calvadex.mobile.db.upgrade.PaymentLimitSettingsWorker", "Failed to update paymentLimit while migrating")
                    AppLog.logError("no.calvadex.mobile.db.upgrade.PaymentLimitSettingsWorker", e.message ?: "")
                    return Result.failure()
                }
            }
        }

        return Result.failure()
    }
}

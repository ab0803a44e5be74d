/*
 * Opens the app database and runs the data-store migration, either through the service's
 * onHandleIntent or through a Hilt-injected WorkManager worker. The service first starts in the
 * foreground on API 26 and later. It migrates only when the app status flag reads false, and it
 * logs any exception instead of rethrowing it. Each run makes a new trace id that tags its log
 * lines.
 */
package no.calvadex.mobile.service

import androidx.work.ListenableWorker
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import base.BaseIntentService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.datastore.AppComponents
import app.ui2.AppLog
import app.core.DateTimeDialogs
import javax.inject.Inject
import androidx.core.app.NotificationCompat
import migration.DataStoreMigration
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId
import util.StringUtils

class AppDatabaseMigratorForegroundService : BaseIntentService() {

    companion object {
        /**
         * Id passed to startForeground, which needs a non-zero id.
         */
        private const val notificationId = 4
    }

    @Inject
    lateinit var dataStoreManager: AppComponents


    private fun showForegroundNotification(
        traceId: TraceId
    ) {
        // Below API 26 no channel is set up and startForeground is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // Channels are set up before the notification is built on the "progress" channel id.
        DateTimeDialogs.createNotificationChannels(this, traceId)
        // Sets the small icon, the content title and the minimum priority on the builder.
        val builder = NotificationCompat.Builder(this, "progress").apply {
            setSmallIcon(2131231231)
            setContentTitle(getString(2131952025, getString(2131951688)))
            priority = -2
        }

        startForeground(notificationId, builder.build())
    }

    override fun onHandleIntent(intent: Intent?) {
        val traceId = TraceId(StringUtils.buildId(StringBuilder("kkdroid-")))
        AppLog.logInfoWithTraceId("AppDatabaseMigratorForegroundService", "onHandleIntent starting", traceId = traceId, sendToRemote = true)
        try {
            showForegroundNotification(traceId)
            // The database is initialised before the status flag is read and the migration runs.
            AppDatabase.lock.initDatabase(this, dataStoreManager, null).let {
                if (!dataStoreManager.appStatus.read()) {
                    DataStoreMigration.migrate(this, dataStoreManager, traceId)
                }
            }
        } catch (e: Exception) {
            AppLog.logErrorThrowable("AppDatabaseMigratorForegroundService", "Migrating database failed", e)
        }
    }

    @HiltWorker
    class AppDatabaseMigratorWorker @AssistedInject constructor(
        @Assisted context: Context,
        @Assisted workerParameters: WorkerParameters,
        private val dataStoreManager: AppComponents
    ) :
        Worker(context, workerParameters) {
        /**
         * Unlike the service, the worker migrates without checking the app status flag and always
         * reports Result.success().
         */
        override fun doWork(): ListenableWorker.Result {
            val traceId = TraceId(StringUtils.buildId(StringBuilder("kkdroid-")))
            // No try/catch here, so an exception from init or migration goes to WorkManager
            // instead of being logged.
            AppDatabase.lock.initDatabase(applicationContext, dataStoreManager, null)
            DataStoreMigration.migrate(applicationContext, dataStoreManager, traceId)
            AppLog.logInfoWithTraceId("AppDatabaseMigratorForegroundService", "AppDatabaseMigratorWorker done", traceId = traceId, sendToRemote = true)
            return ListenableWorker.Result.success()
        }
    }
}

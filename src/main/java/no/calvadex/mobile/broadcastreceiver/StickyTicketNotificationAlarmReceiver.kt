/*
 * Reacts to an alarm by updating the sticky ticket notification in a coroutine started with the
 * injected component. If that work fails, the notifier's error handler is called.
 */
package no.calvadex.mobile.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import launch.CoroutineLauncher
import dagger.hilt.android.AndroidEntryPoint
import app.di.AppComponent
import javax.inject.Inject
import no.calvadex.mobile.restful.TraceId

@AndroidEntryPoint(BroadcastReceiver::class)
class StickyTicketNotificationAlarmReceiver: Hilt_StickyTicketNotificationAlarmReceiver() {
    companion object {
        private const val defaultValue = 0
    }

    @Inject lateinit var dataStoreManager: AppComponent

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val traceId = TraceId()

        // Null when the intent has no "pwd" extra, so the notifier can tell that apart from any
        // real id, including 0.
        val alarmScheduleId = if (intent.hasExtra("pwd")) intent.getIntExtra("pwd", defaultValue) else null
        CoroutineLauncher.launch(dataStoreManager, TraceId(), { StickyTicketNotifier.onError(context, traceId) }) {
            StickyTicketNotifier.update(context, traceId, alarmScheduleId, dataStoreManager)
        }
    }
}

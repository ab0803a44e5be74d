/*
 * Records which app a pickup code was shared to. It reads the chosen component from the share
 * chooser's callback intent, then logs an analytics event with that package name and writes an
 * info log, both under one trace id.
 */
package no.calvadex.mobile.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId
import analytics.logEvent as trackEvent

class ShareBroadcastReceiver: BroadcastReceiver() {
    companion object {
        private const val defaultValue = "unknown"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        val traceId = TraceId()

        val componentName = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        // Falls back to "unknown" when the chooser sent no component.
        val appUsed: String = componentName?.packageName ?: defaultValue

        val attributes: LinkedHashMap<String, String> = LinkedHashMap()
        attributes["app_name"] = appUsed
        context.trackEvent(traceId, "pickup_code_share", attributes)

        AppLog.logInfoWithTraceId(ShareBroadcastReceiver::class.java.simpleName, "PickupCode was shared using: $appUsed", traceId, true)
    }
}

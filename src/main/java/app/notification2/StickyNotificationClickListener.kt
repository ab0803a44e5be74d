/*
 * Click handler that toggles the sticky ticket notification flag kept in the "backup_preference"
 * shared preferences and shows the result on the button. Each click reads the flag and writes its
 * inverse. It then logs an analytics event tagged with the host's traceId and updates the switch
 * and sublabel. Last, it launches a ClearTicketCacheAction through CoroutineLauncher on the host's
 * dataStore.
 */
package app.notification2

import analytics.Analytics as DimenUtils
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.context.AppHelpers
import app.context.UiUtils
import app.ticket.ClearTicketCacheAction
import launch.CoroutineLauncher
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ContextBoundView
import no.calvadex.mobile.view.module.ElementButton
import prefs.PreferenceChangeListener

internal class StickyNotificationClickListener(
    private val context: Context,
    private val host: NotificationSettingsFragment,
    private val button: ElementButton,
    private val showSubLabel: Boolean,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = context
        val host = host
        val button = button
        val sp = context.getSharedPreferences(
            "backup_preference",
            Context.MODE_PRIVATE,
        )
        // One PreferenceChangeListener is created lazily and shared through UiUtils; when the
        // context is a ContextWrapper it is built from the application context.
        if (UiUtils.preferenceListener == null) {
            val appContext = if (context is ContextWrapper) context.applicationContext else context
            UiUtils.preferenceListener = PreferenceChangeListener(appContext, 0)
        }
        sp.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
        val current = sp.getBoolean(
            "TicketNotificationSettings.StickyTicketNotification",
            false,
        )
        // A missing key reads as false, so the first click stores true.
        val newValue = !current
        val sp2 = context.getSharedPreferences(
            "backup_preference",
            Context.MODE_PRIVATE,
        )
        if (UiUtils.preferenceListener == null) {
            val appContext = if (context is ContextWrapper) context.applicationContext else context
            UiUtils.preferenceListener = PreferenceChangeListener(appContext, 0)
        }
        sp2.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
        AppHelpers.putBoolean2(
            sp2,
            "TicketNotificationSettings.StickyTicketNotification",
            newValue,
        )
        val eventId = host.traceId
        val attrs = mutableMapOf<String, String>()
        // The action attribute records the state after the toggle, "enabled" or "disabled".
        attrs["action"] = if (newValue) "enabled" else "disabled"
        DimenUtils.logEvent(context, eventId, "sticky_notification", attrs)
        button.setSwitch(newValue)
        // The sublabel shows sticky_notification_enabled only when the flag is now on and
        // showSubLabel is set; otherwise it is cleared with null.
        button.setSubLabel(
            if (newValue && showSubLabel) host.hostFragment.getString(R.string.sticky_notification_enabled)
            else null,
        )
        CoroutineLauncher.launch(
            host.dataStore,
            eventId,
            ContextBoundView(1, context, false),
            ClearTicketCacheAction(host.dataStore, eventId, null),
        )
    }
}

/*
 * Click handler that opens a notification settings activity through the host: kind 0 opens the
 * payment settings screen and any other kind the ticket settings screen, after calling
 * host.callbacks.onNavigate().
 */
package app.notification2

import android.content.Context
import android.content.Intent
import android.view.View
import no.calvadex.mobile.activity.PaymentNotificationSettingsActivity
import no.calvadex.mobile.activity.TicketNotificationSettingsActivity

internal class SettingsLaunchClickListener(
    private val host: NotificationSettingsFragment,
    private val context: Context,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = host.hostFragment
                // Clicks that arrive after the fragment is detached are dropped, so neither the
                // navigation callback nor the launch runs without an attached fragment.
                if (!fragment.isAdded) return
                host.callbacks.onNavigate()
                host.launchActivity(Intent(context, PaymentNotificationSettingsActivity::class.java))
            }
            else -> {
                val fragment = host.hostFragment
                if (!fragment.isAdded) return
                host.callbacks.onNavigate()
                host.launchActivity(Intent(context, TicketNotificationSettingsActivity::class.java))
            }
        }
    }
}

/*
 * Click handler that sends the user to the system notification settings for one key chosen by
 * kind: 0 gives "tickets_valid", 1 gives "agreements" and any other value gives
 * "tickets_expiration". Each branch calls host.callbacks.onNavigate() first.
 */
package app.notification2

import android.view.View
import app.context.ContextExtensions

internal class TicketInfoClickListener(
    private val host: NotificationSettingsFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = host.hostFragment
                // A fragment that is added has an activity, so the activity!! below relies on this
                // check, and clicks after detaching do nothing.
                if (!fragment.isAdded) return
                val host = host
                host.callbacks.onNavigate()
                val context = fragment.activity!!
                ContextExtensions.openNotificationSettings(context, "tickets_valid")
            }
            1 -> {
                val fragment = host.hostFragment
                if (!fragment.isAdded) return
                val host = host
                host.callbacks.onNavigate()
                val context = fragment.activity!!
                ContextExtensions.openNotificationSettings(context, "agreements")
            }
            else -> {
                val fragment = host.hostFragment
                if (!fragment.isAdded) return
                val host = host
                host.callbacks.onNavigate()
                val context = fragment.activity!!
                ContextExtensions.openNotificationSettings(context, "tickets_expiration")
            }
        }
    }
}

/*
 * Zero-argument callback that looks up one view inside the host fragment's current view tree,
 * choosing which by kind; it yields null while that fragment has no view.
 */
package app.notification2

import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.ElementButton

internal class CardViewFinder(
    private val host: NotificationSettingsFragment,
    private val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        // Kind 0 selects btnMobilePaySettings, 1 notification_panel, 2 sticky_ticket_settings, and
        // any other value allow_repeat_purchase.
        return when (kind) {
            0 -> host.hostFragment.getView()?.findViewById<ElementButton>(R.id.btnMobilePaySettings)
            1 -> host.hostFragment.getView()?.findViewById<CardNotificationPanel>(R.id.notification_panel)
            2 -> host.hostFragment.getView()?.findViewById<ElementButton>(R.id.sticky_ticket_settings)
            else -> host.hostFragment.getView()?.findViewById<ElementButton>(R.id.allow_repeat_purchase)
        }
    }
}

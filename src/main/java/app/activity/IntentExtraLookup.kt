/*
 * Reads one extra from the proxy activity's intent, chosen by field: 0 an int defaulting to 1, 1 a
 * boolean defaulting to false, otherwise a TicketWrapper around a bundle, or null.
 */
package app.activity

import app.ticket2.TicketWrapper
import no.calvadex.mobile.activity.StickyTicketNotificationProxyActivity

internal class IntentExtraLookup(
    private val activity: StickyTicketNotificationProxyActivity,
    private val field: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (field) {
        0 -> activity.intent.getIntExtra(
            "a",
            1,
        )

        1 -> activity.intent.getBooleanExtra(
            "rn",
            false,
        )

        else -> activity.intent.getBundleExtra("g9.C")?.let { TicketWrapper(it) }
    }
}

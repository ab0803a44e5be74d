/*
 * Binds a ScrollView root to a NotificationPanelBinding after finding three children in order, and
 * throws NullPointerException with the resource name of the first missing one.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import app.binding.NotificationPanelBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.CardNotificationPanel
import views.ViewFinder.findChildView as getReq

object TicketNotificationSettingsBinder :
    Function1<View, NotificationPanelBinding> {
    public override fun invoke(p0: View): NotificationPanelBinding {
        val view = p0
        // Here mainMenuProgress is looked up as a LinearLayout, unlike the FrameLayout type used
        // in the other binders; a view of a different class at this id throws ClassCastException.
        var id = R.id.mainMenuProgress
        val mainMenuProgress = getReq(view, id) as LinearLayout?
        if (mainMenuProgress != null) {
            id = R.id.pmNotifications
            val pmNotifications = getReq(view, id) as LinearLayout?
            if (pmNotifications != null) {
                id = R.id.ticketNotifications
                val ticketNotifications = getReq(view, id) as CardNotificationPanel?
                if (ticketNotifications != null) {
                    // The root is cast only after all three children are found.
                    view as ScrollView
                    return NotificationPanelBinding(pmNotifications, ticketNotifications)
                }
            }
        }
        val missingId: String = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}

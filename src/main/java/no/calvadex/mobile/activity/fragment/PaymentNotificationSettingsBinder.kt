/*
 * Binds a LinearLayout root to a LinearContainerBinding that holds its pmNotifications child, and
 * throws NullPointerException with that child's resource name if the child is absent.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.LinearLayout
import app.binding.LinearContainerBinding
import no.calvadex.mobile.R
import views.ViewFinder.findChildView as getReq

object PaymentNotificationSettingsBinder :
    Function1<View, LinearContainerBinding> {
    public override fun invoke(p0: View): LinearContainerBinding {
        val view = p0
        // A root of any other type fails with ClassCastException before the lookup.
        view as LinearLayout
        val id = R.id.pmNotifications
        val pmNotifications = getReq(view, id) as LinearLayout?
        if (pmNotifications != null) {
            return LinearContainerBinding(pmNotifications)
        }
        val missingId: String = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}

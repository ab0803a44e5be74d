/*
 * Turns the list-restore fragment's root view into a ListRestoreFragmentBinding, as a function
 * object from View to binding. It looks up nine child views by resource ID, top to bottom. Each
 * lookup uses a nullable cast followed by an elvis throw, so the first missing view aborts with a
 * NullPointerException naming that ID's resource. Once every lookup succeeds, the root is cast to
 * ScrollView. The binding is then built from six of the nine views.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import no.calvadex.mobile.databinding.ListRestoreFragmentBinding
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.ElementButton
import views.ViewFinder.findChildViewById

internal object ListRestoreFragmentBinder : (View) -> ListRestoreFragmentBinding {
    override fun invoke(view: View): ListRestoreFragmentBinding {
        // Lookup order only decides which missing view is reported first. A view found with a
        // different class throws ClassCastException from the cast rather than the
        // NullPointerException.
        val firstText =
            findChildViewById(view, 2131361959) as TextView? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131361959),
            )

        val notificationPanel =
            findChildViewById(view, 2131362128) as CardNotificationPanel? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131362128),
            )

        val secondText =
            findChildViewById(view, 2131362285) as TextView? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131362285),
            )

        val contentLayout =
            findChildViewById(view, 2131362312) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131362312),
            )

        val firstButton =
            findChildViewById(view, 2131362689) as ElementButton? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131362689),
            )

        val buttonLayout =
            findChildViewById(view, 2131362691) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131362691),
            )

        val secondLayout =
            findChildViewById(view, 2131362692) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131362692),
            )

        val thirdLayout =
            findChildViewById(view, 2131362694) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131362694),
            )

        val secondButton =
            findChildViewById(view, 2131362695) as ElementButton? ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(2131362695),
            )

        // The root view must be a ScrollView
        view as ScrollView
        // The ScrollView cast runs only after all nine lookups pass, so a wrong root type is
        // reported only when every child exists.
        return ListRestoreFragmentBinding(firstText, notificationPanel, secondText, firstButton, buttonLayout, secondButton)
    }
}

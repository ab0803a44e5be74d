/*
 * Binds the email-registration fragment's root view into an EmailRegistrationFragmentBinding. It
 * is a function object from View to binding. It looks up four child views by resource ID, one
 * after another in nested branches. The first missing view throws a NullPointerException that
 * names its resource. When all four are present, the root is cast to ScrollView and the binding is
 * built.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import no.calvadex.mobile.databinding.EmailRegistrationFragmentBinding
import no.calvadex.mobile.view.module.CardContentPanel
import views.ViewFinder.findChildViewById

internal object EmailRegistrationBinder : (View) -> EmailRegistrationFragmentBinding {
    override fun invoke(view: View): EmailRegistrationFragmentBinding {
        // findChildViewById yields a nullable view. The nullable cast lets null reach the check
        // below, while a non-null view of another class throws ClassCastException here instead.
        val firstText: TextView? = findChildViewById(view,
            2131362121) as TextView?
        if (firstText == null) {
            // getResourceName turns the numeric ID into its full package:type/entry name for the
            // message. It throws Resources.NotFoundException if the ID is unknown.
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
            2131362121))
        } else {
            val layout: LinearLayout? = findChildViewById(view, 2131362312) as LinearLayout?
            if (layout == null) {
                throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
            2131362312))
            } else {
                val secondText: TextView? = findChildViewById(view,
            2131362671) as TextView?
                if (secondText == null) {
                    throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
            2131362671))
                } else {
                    val contentPanel: CardContentPanel? = findChildViewById(view,
            2131362680) as CardContentPanel?
                    if (contentPanel == null) {
                        throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
            2131362680))
                    } else {
                        // The root view must be a ScrollView
                        view as ScrollView
                        // The ScrollView cast runs only after every child lookup has passed. So a
                        // root of the wrong type is reported last.
                        return EmailRegistrationFragmentBinding(firstText, contentPanel)
                    }
                }
            }
        }
    }
}

/*
 * Builds the RestoreFromInstanceNameFragmentBinding for the restore-by-instance-name screen from
 * its root view. It looks up five children by resource ID in nested if-else steps: a
 * FormattedTextInput, two TextViews, a LinearLayout and a Button. The first missing child throws a
 * NullPointerException naming that resource. When all five exist, the root is cast to ScrollView
 * and the views go into the binding in lookup order.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import no.calvadex.mobile.databinding.RestoreFromInstanceNameFragmentBinding
import no.calvadex.mobile.view.module.FormattedTextInput
import views.ViewFinder.findChildViewById

internal object RestoreInstanceNameBinder :
    (View) -> RestoreFromInstanceNameFragmentBinding {
    public override operator fun invoke(view: View): RestoreFromInstanceNameFragmentBinding {
        // The nullable cast lets a missing view reach the null check below. A non-null view of
        // another class throws ClassCastException here instead.
        val input: FormattedTextInput? = findChildViewById(view, 2131361899) as FormattedTextInput?
        if (input == null) {
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
                2131361899))
        } else {
            val firstText: TextView? = findChildViewById(view, 2131361959) as TextView?
            if (firstText == null) {
                throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
                    2131361959))
            } else {
                val layout: LinearLayout? = findChildViewById(view, 2131362190) as LinearLayout?
                if (layout == null) {
                    throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
                        2131362190))
                } else {
                    val secondText: TextView? = findChildViewById(view, 2131362285) as TextView?
                    if (secondText == null) {
                        throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
                            2131362285))
                    } else {
                        val button: Button? = findChildViewById(view, 2131362690) as Button?
                        if (button == null) {
                            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(
                                2131362690))
                        } else {
                            // The root view must be a ScrollView
                            view as ScrollView
                            // The ScrollView cast comes last, so a wrong root type is reported
                            // only after all five children are found.
                            return RestoreFromInstanceNameFragmentBinding(input, firstText, layout, secondText, button)
                        }
                    }
                }
            }
        }
    }
}

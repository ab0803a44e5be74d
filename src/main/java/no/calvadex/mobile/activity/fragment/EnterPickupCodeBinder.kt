/*
 * Turns an inflated pickup-code layout root into an EnterPickupCodeFragmentBinding by looking up
 * five required child views in a fixed order through ViewFinder.findChildView. Before each lookup
 * the local `id` is set to the id being searched, so a null result falls through the nesting to
 * the end and the error names the first missing view. The root itself must be a ScrollView, and
 * the companion holds one shared instance.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import no.calvadex.mobile.databinding.EnterPickupCodeFragmentBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton
import no.calvadex.mobile.view.module.FormattedTextInput
import views.ViewFinder

class EnterPickupCodeBinder : Function1<Any, Any> {
    override fun invoke(p0: Any): Any {
        val rootView = p0 as View
        // Holds the id of the view being looked up, reported if it is missing.
        var id = R.id.formatted_text_view
        val formattedTextView = ViewFinder.findChildView(rootView, id) as TextView?
        if (formattedTextView != null) {
            id = R.id.call_button
            val callButton = ViewFinder.findChildView(rootView, id) as ElementButton?
            if (callButton != null) {
                id = R.id.content
                val content = ViewFinder.findChildView(rootView, id) as LinearLayout?
                if (content != null) {
                    id = R.id.download_button
                    val downloadButton = ViewFinder.findChildView(rootView, id) as Button?
                    if (downloadButton != null) {
                        id = R.id.otp_input
                        val otpInput = ViewFinder.findChildView(rootView, id) as FormattedTextInput?
                        if (otpInput != null) {
                            // The cast's result is unused. It only requires the root to be a
                            // ScrollView and throws ClassCastException for any other root type.
                            rootView as ScrollView
                            return EnterPickupCodeFragmentBinding(
                                    formattedTextView,
                                    callButton,
                                    content,
                                    downloadButton,
                                    otpInput,
                            )
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. At that point `id` still holds that view's id,
        // so if formatted_text_view is found but call_button is not, the message names call_button
        // and not any later view.
        val missingId = (rootView.resources.getResourceName(id))
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    companion object {
        @JvmStatic
        val binder = EnterPickupCodeBinder()
    }
}

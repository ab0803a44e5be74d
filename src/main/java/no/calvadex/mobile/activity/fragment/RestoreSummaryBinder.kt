/*
 * Builds a RestoreSummaryFragmentBinding from an inflated restore-summary layout root by looking
 * up eight views in a fixed order through ViewFinder. Two of them, the header image and the header
 * text layout, are only checked for presence and are not passed on. The other six become binding
 * fields. Before each lookup the local `id` is updated, so the thrown error names the first view
 * not found. The root must be a LinearLayout.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import databinding.RestoreSummaryFragmentBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.ScrollViewExt
import no.calvadex.mobile.view.module.CardNotificationPanel
import views.ViewFinder

class RestoreSummaryBinder : Function1<Any, Any> {
    override fun invoke(p0: Any): Any {
        val rootView = p0 as View
        // Holds the id of the view being looked up, reported if it is missing.
        var id = R.id.restore_header_image
        // The header image is required but only checked for presence. The binding never receives
        // it.
        if (ViewFinder.findChildView(rootView, id) as ImageView? != null) {
            id = R.id.restore_header_panel
            val headerPanel = ViewFinder.findChildView(rootView, id) as CardNotificationPanel?
            if (headerPanel != null) {
                id = R.id.restore_header_text
                val headerText = ViewFinder.findChildView(rootView, id) as TextView?
                if (headerText != null) {
                    id = R.id.restore_header_text_layout
                    // Like the header image, this layout must exist but is not kept.
                    if (ViewFinder.findChildView(rootView, id) as LinearLayout? != null) {
                        id = R.id.restore_notice_headline_button
                        val headlineButton = ViewFinder.findChildView(rootView, id) as Button?
                        if (headlineButton != null) {
                            id = R.id.restore_notice_headline_text
                            val headlineText = ViewFinder.findChildView(rootView, id) as TextView?
                            if (headlineText != null) {
                                id = R.id.restore_summary_scroll_view
                                val scrollView = ViewFinder.findChildView(rootView, id) as ScrollViewExt?
                                if (scrollView != null) {
                                    id = R.id.restore_summary_wrapper
                                    val wrapper = ViewFinder.findChildView(rootView, id) as RelativeLayout?
                                    if (wrapper != null) {
                                        // The cast's result is unused. It only requires the root
                                        // to be a LinearLayout and throws ClassCastException
                                        // otherwise.
                                        rootView as LinearLayout
                                        return RestoreSummaryFragmentBinding(
                                                headerPanel,
                                                headerText,
                                                headlineButton,
                                                headlineText,
                                                scrollView,
                                                wrapper,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `id` still holds the failed lookup. If the header image exists but restore_header_panel
        // does not, the message names restore_header_panel.
        val missingId = (rootView.resources.getResourceName(id))
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    companion object {
        @JvmStatic
        val binder = RestoreSummaryBinder()
    }
}

/*
 * Binds a payment panel's root view. It checks that seven required children exist, in a fixed
 * order, and returns a PanelPairBinding that holds three of them. The lookups are nested, so the
 * first missing child stops the search. Its id, recorded in missingId just before that lookup, is
 * then named in the thrown exception.
 */
package app.payment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import app.binding.ImageTextBinding
import app.binding.PanelPairBinding
import views.ViewFinder
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton

object PaymentBottomBinder : Function1<View, PanelPairBinding> {
    override fun invoke(view: View): PanelPairBinding {
        // Each required child is looked up in turn; missingId names the one reported when a lookup fails.
        var missingId = R.id.divider1
        val divider1 = ViewFinder.findChildViewById(view, R.id.divider1)
        if (divider1 != null) {
            // divider1 is passed to ImageTextBinding.bindView before any of the later children are
            // looked up.
            ImageTextBinding.bindView(divider1)
            missingId = R.id.subtitleStripLayout
            val subtitleStripLayout = ViewFinder.findChildViewById(view, R.id.subtitleStripLayout) as LinearLayout?
            if (subtitleStripLayout != null) {
                missingId = R.id.gltTransferDescriptionLayout
                // This child, like toolsDivider and snackbarContainer, is only checked for
                // presence and is not kept in the binding.
                if ((ViewFinder.findChildViewById(view, R.id.gltTransferDescriptionLayout) as LinearLayout?) != null) {
                    missingId = R.id.toolsDivider
                    if ((ViewFinder.findChildViewById(view, R.id.toolsDivider) as FrameLayout?) != null) {
                        missingId = R.id.topBarLayout
                        val topBarLayout = ViewFinder.findChildViewById(view, R.id.topBarLayout) as LinearLayout?
                        if (topBarLayout != null) {
                            missingId = R.id.continueButton
                            val continueButton = ViewFinder.findChildViewById(view, R.id.continueButton) as ElementButton?
                            if (continueButton != null) {
                                missingId = R.id.snackbarContainer
                                if ((ViewFinder.findChildViewById(view, R.id.snackbarContainer) as CoordinatorLayout?) != null) {
                                    // The root is cast only after every child has been found, so a
                                    // root that is not a NestedScrollView fails with
                                    // ClassCastException at this point.
                                    val root = view as NestedScrollView
                                    return PanelPairBinding(subtitleStripLayout, topBarLayout, continueButton)
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if topBarLayout is absent, missingId already holds its id, so the message
        // names it, and continueButton and snackbarContainer are never looked up.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}

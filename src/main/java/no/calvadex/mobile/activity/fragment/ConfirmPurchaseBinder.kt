/*
 * Builds a ConfirmPurchaseFragmentBinding from an inflated root view by looking up each required
 * child view by ID, in a fixed order, and passing them to the binding's constructor. The shared
 * INSTANCE lets callers use it as a function from a View to the binding. If any lookup comes back
 * null, the ID of the first missing view is turned into its resource name and reported in a
 * NullPointerException, so a broken layout fails at bind time rather than later.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import no.calvadex.mobile.databinding.ConfirmPurchaseFragmentBinding
import views.ViewFinder
import no.calvadex.mobile.view.module.ElementButton
import no.calvadex.mobile.view.module.ticketMachine.ConfirmPurchaseSummaryView

class ConfirmPurchaseBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function1<Any?, Any> {

    companion object {
        /**
         * A single shared instance, exposed as a static field so Java callers can pass it wherever
         * a View-to-binding function is expected.
         */
        @JvmField
        val INSTANCE = ConfirmPurchaseBinder(1, ConfirmPurchaseFragmentBinding::class.java, "bind",
            "bind(Landroid/view/View;)Lno/calvadex/mobile/databinding/ConfirmPurchaseFragmentBinding;", 0)
    }

    /**
     * The argument must be a View, or the cast throws ClassCastException; the result is always a
     * ConfirmPurchaseFragmentBinding, or the call throws.
     */
    override fun invoke(rootViewParam: Any?): Any {
        val rootView = rootViewParam as android.view.View
        // Holds the ID of the first view found missing; the success path returns before it is
        // read.
        var id = 0

        // Lookups are nested so that only the first missing view is reported; for example, if the
        // summary view exists but the layout does not, the failure names the layout's ID.
        val summaryView = ViewFinder.findChildViewById(rootView, 2131362004) as ConfirmPurchaseSummaryView?
        if (summaryView != null) {
            // Only checked for presence, not part of the binding
            val layout = ViewFinder.findChildViewById(rootView, 2131362012) as LinearLayout?
            if (layout != null) {
                val firstButton = ViewFinder.findChildViewById(rootView, 2131362054) as ElementButton?
                if (firstButton != null) {
                    val firstText = ViewFinder.findChildViewById(rootView, 2131362285) as TextView?
                    if (firstText != null) {
                        val secondButton = ViewFinder.findChildViewById(rootView, 2131362437) as ElementButton?
                        if (secondButton != null) {
                            val button = ViewFinder.findChildViewById(rootView, 2131362651) as Button?
                            if (button != null) {
                                val secondText = ViewFinder.findChildViewById(rootView, 2131362862) as TextView?
                                if (secondText != null) {
                                    val thirdButton = ViewFinder.findChildViewById(rootView, 2131362901) as ElementButton?
                                    if (thirdButton != null) {
                                        val thirdText = ViewFinder.findChildViewById(rootView, 2131363087) as TextView?
                                        if (thirdText != null) {
                                            rootView as android.widget.FrameLayout
                                            // The layout found earlier is not passed in; the
                                            // binding receives the summary view plus the three
                                            // ElementButtons, three TextViews and the Button.
                                            return ConfirmPurchaseFragmentBinding(summaryView, firstButton, firstText, secondButton, button, secondText, thirdButton, thirdText)
                                        }
                                        // Reached only when every earlier view was found and the
                                        // last TextView is missing.
                                        id = 2131363087
                                    } else {
                                        id = 2131362901
                                    }
                                } else {
                                    id = 2131362862
                                }
                            } else {
                                id = 2131362651
                            }
                        } else {
                            id = 2131362437
                        }
                    } else {
                        id = 2131362285
                    }
                } else {
                    id = 2131362054
                }
            } else {
                id = 2131362012
            }
        } else {
            id = 2131362004
        }

        // Turns the numeric ID into its readable resource name for the error message; an ID
        // unknown to the resources would make this call throw instead.
        val name = rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + name)
    }
}

/*
 * Builds the pick-payment sheet's binding from an inflated view by looking up required child views
 * one after another. Each lookup must succeed before the next runs, and the first miss throws a
 * NullPointerException that names that view's resource. Only the new-payment button and the
 * payments container are kept in the binding; the other views are only checked for presence, and
 * the included layout is bound and then not kept.
 */
package app.payment

import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import views.ViewLookup
import no.calvadex.mobile.R
import app.binding.IncludedLayoutBinding
import no.calvadex.mobile.databinding.PickPaymentBottomFragmentBinding
import no.calvadex.mobile.view.module.ElementButton

/**
 * An object of function type, so it can be passed directly as the bind function to a view-binding
 * delegate.
 */
object PickPaymentBinder : (View) -> PickPaymentBottomFragmentBinding {

    override fun invoke(view: View): PickPaymentBottomFragmentBinding {
        // id always holds the id being looked up, so a failed lookup is named in the error below:
        // if the button exists but the included layout does not, the message names the included
        // layout's id.
        var id = R.id.new_payment
        val button = ViewLookup.findChildViewById<ElementButton>(view, id)
        if (button != null) {
            id = 2131361943
            val included = ViewLookup.findChildViewById<View>(view, id)
            if (included != null) {
                IncludedLayoutBinding.bind(included)
                id = 2131362012
                if (ViewLookup.findChildViewById<LinearLayout>(view, id) != null) {
                    id = 2131362239
                    if (ViewLookup.findChildViewById<LinearLayout>(view, id) != null) {
                        id = R.id.payments_container
                        val layout = ViewLookup.findChildViewById<LinearLayout>(view, id)
                        if (layout != null) {
                            id = 2131362783
                            if (ViewLookup.findChildViewById<CoordinatorLayout>(view, id) != null) {
                                // The root view must be a NestedScrollView
                                view as NestedScrollView
                                return PickPaymentBottomFragmentBinding(button, layout)
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package, type and entry name of the missing id.
        throw NullPointerException(
            "Missing required view with ID: " + view.getResources().getResourceName(id),
        )
    }
}

/*
 * Turns an inflated purchase bottom sheet view into a typed binding by looking up each required
 * child view by id in a fixed order. The class is itself a function from View to the binding, so
 * it can be passed wherever such a function is expected, and one shared instance sits in the
 * companion object. Lookups stop at the first missing view, and the id variable then names that
 * view in the thrown exception.
 */
package app.app.purchase

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.gridlayout.widget.GridLayout
import app.binding.NewPurchaseBottomSheetFragmentBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.SameHeightLinearLayout
import no.calvadex.mobile.view.module.CardNotificationPanel
import views.ViewLookup

/**
 * Binds the new purchase bottom sheet layout; the first required child view that is missing
 * is reported by its resource name.
 */
class NewPurchaseBottomSheetBinder : (View) -> NewPurchaseBottomSheetFragmentBinding {
    /**
     * Each lookup is nested inside the previous null check, so a later view is searched only after
     * every earlier one was found. The binding is returned only at the innermost level, and every
     * other path falls through to the throw.
     */
    override fun invoke(view: View): NewPurchaseBottomSheetFragmentBinding {
        // id is reassigned just before each lookup, so it still holds the id of the view that came
        // back null. For example, if image and legalContent are found but notificationPanel is
        // not, the message names notificationPanel.
        var id = R.id.image
        // The nullable cast lets a missing view arrive as null, while a view of another type under
        // this id fails the cast with a ClassCastException instead of reaching the message below.
        val viewImage = ViewLookup.findChildViewById(view, R.id.image) as ImageView?
        if (viewImage != null) {
            id = R.id.legalContent
            val viewLegal = ViewLookup.findChildViewById(view, R.id.legalContent) as SameHeightLinearLayout?
            if (viewLegal != null) {
                id = R.id.notificationPanel
                val viewNotification = ViewLookup.findChildViewById(view, R.id.notificationPanel) as CardNotificationPanel?
                if (viewNotification != null) {
                    id = R.id.purchaseBottomSheetHeader
                    val viewHeader = ViewLookup.findChildViewById(view, R.id.purchaseBottomSheetHeader) as ConstraintLayout?
                    if (viewHeader != null) {
                        id = R.id.purchaseBottomSheetTypePicker
                        val viewPicker = ViewLookup.findChildViewById(view, R.id.purchaseBottomSheetTypePicker) as GridLayout?
                        if (viewPicker != null) {
                            id = R.id.purchase_checkout_bottom_sheet_container
                            val viewContainer = ViewLookup.findChildViewById(view, R.id.purchase_checkout_bottom_sheet_container) as FrameLayout?
                            if (viewContainer != null) {
                                id = R.id.rootView
                                val viewRoot = ViewLookup.findChildViewById(view, R.id.rootView) as CoordinatorLayout?
                                if (viewRoot != null) {
                                    id = R.id.rvPaymentCards
                                    val viewCards = ViewLookup.findChildViewById(view, R.id.rvPaymentCards) as Group?
                                    if (viewCards != null) {
                                        id = R.id.spacer
                                        val viewSpacer = ViewLookup.findChildViewById(view, R.id.spacer) as View?
                                        if (viewSpacer != null) {
                                            id = R.id.title
                                            val viewTitle = ViewLookup.findChildViewById(view, R.id.title) as TextView?
                                            if (viewTitle != null) {
                                                val view2 = view as NestedScrollView
                                                // The constructor arguments are positional, so this
                                                // order must match the binding's parameter order.
                                                return NewPurchaseBottomSheetFragmentBinding(
                                                    viewImage,
                                                    viewLegal,
                                                    viewNotification,
                                                    viewHeader,
                                                    viewPicker,
                                                    viewContainer,
                                                    viewCards,
                                                    viewTitle
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its full package:type/entry name, and it
        // throws Resources.NotFoundException if the id is unknown to these resources.
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
    }

    companion object {
        @JvmField
        val binder = NewPurchaseBottomSheetBinder()
    }
}

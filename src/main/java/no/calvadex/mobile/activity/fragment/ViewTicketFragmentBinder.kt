/*
 * Binds the view-ticket fragment's root view to a ViewTicketFragmentBinding. It looks up eight
 * required child views by ID in a fixed order and casts the root itself to NestedScrollView. Each
 * lookup is nested inside the previous one's success. missingId is updated before each lookup, so
 * the thrown exception names the first view that is absent. BINDER is one shared instance that
 * works as a (View) -> binding function.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.ViewTicketFragmentBinding
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.PurchaseDetailsView
import no.calvadex.mobile.view.module.TicketCardPanel
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView

class ViewTicketFragmentBinder : (View) -> ViewTicketFragmentBinding {
    companion object {
        val BINDER = ViewTicketFragmentBinder()

    }

    override fun invoke(view: View): ViewTicketFragmentBinding {
        // The order of these assignments decides which ID is reported. Only the first missing view
        // is ever named, because nothing after it is looked up.
        var missingId = R.id.cardNotificationPanel
        val cardNotificationPanel = ViewBindings.findChildViewById<CardNotificationPanel>(view, R.id.cardNotificationPanel)
        if (cardNotificationPanel != null) {
          missingId = R.id.contentGrp
          val contentGrp = ViewBindings.findChildViewById<LinearLayout>(view, R.id.contentGrp)
          if (contentGrp != null) {
            missingId = R.id.errorPanel
            val errorPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.errorPanel)
            if (errorPanel != null) {
                missingId = R.id.fragmentSnackbarPosition
                val fragmentSnackbarPosition = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fragmentSnackbarPosition)
                if (fragmentSnackbarPosition != null) {
                  missingId = R.id.loadingView
                  // Looked up as a plain View, so any view class with this ID satisfies it.
                  val loadingView = ViewBindings.findChildViewById<View>(view, R.id.loadingView)
                  if (loadingView != null) {
                    missingId = R.id.purchasePanel
                    val purchasePanel = ViewBindings.findChildViewById<PurchaseDetailsView>(view, R.id.purchasePanel)
                    if (purchasePanel != null) {
                        missingId = R.id.realtimeFavorites
                        val realtimeFavorites = ViewBindings.findChildViewById<RealtimeFavoritesView>(view, R.id.realtimeFavorites)
                        if (realtimeFavorites != null) {
                            // The root view itself is the scroll view.
                            val scrollView = view as NestedScrollView
                            // The root cast above runs before this lookup. A root that is not a
                            // NestedScrollView therefore throws ClassCastException, not the
                            // missing-view message.
                            missingId = R.id.ticketPanel
                            val ticketPanel = ViewBindings.findChildViewById<TicketCardPanel>(view, R.id.ticketPanel)
                            if (ticketPanel != null) {
                                // The arguments follow the binding's constructor order, with the
                                // cast root in eighth place.
                                return ViewTicketFragmentBinding(cardNotificationPanel, contentGrp, errorPanel, fragmentSnackbarPosition, loadingView, purchasePanel, realtimeFavorites, scrollView, ticketPanel)
                            }
                        }
                    }
                  }
                }
            }
          }
        }
        // For example, if purchasePanel is absent, cardNotificationPanel through loadingView have
        // been found, missingId holds purchasePanel, and the message names it.
        throw java.lang.NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }
}

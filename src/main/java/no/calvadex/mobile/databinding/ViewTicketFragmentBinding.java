package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import no.calvadex.mobile.activity.fragment.ViewTicketFragmentBinder;
import no.calvadex.mobile.view.module.CardNotificationPanel;
import no.calvadex.mobile.view.module.PurchaseDetailsView;
import no.calvadex.mobile.view.module.TicketCardPanel;
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView;

import viewbinding.ViewBinding;

/**
 * Views of the ticket screen: the ticket and purchase panels, the notification and error panels,
 * the content group and the loading view, the realtime favourites, the snackbar anchor and the scroll view that is the root.
 */
public final class ViewTicketFragmentBinding implements ViewBinding {
    public final CardNotificationPanel cardNotificationPanel;
    public final LinearLayout contentGrp;
    public final LinearLayout errorPanel;
    public final FrameLayout fragmentSnackbarPosition;
    public final View loadingView;
    public final PurchaseDetailsView purchasePanel;
    public final RealtimeFavoritesView realtimeFavorites;
    public final NestedScrollView scrollView;
    public final TicketCardPanel ticketPanel;

    public ViewTicketFragmentBinding(CardNotificationPanel cardNotificationPanel, LinearLayout contentGrp,
                                     LinearLayout errorPanel, FrameLayout fragmentSnackbarPosition,
                                     View loadingView, PurchaseDetailsView purchasePanel,
                                     RealtimeFavoritesView realtimeFavorites, NestedScrollView scrollView,
                                     TicketCardPanel ticketPanel) {
        this.cardNotificationPanel = cardNotificationPanel;
        this.contentGrp = contentGrp;
        this.errorPanel = errorPanel;
        this.fragmentSnackbarPosition = fragmentSnackbarPosition;
        this.loadingView = loadingView;
        this.purchasePanel = purchasePanel;
        this.realtimeFavorites = realtimeFavorites;
        this.scrollView = scrollView;
        this.ticketPanel = ticketPanel;
    }

    /** The layout's root, the scroll view. */
    public NestedScrollView getRoot() {
        return scrollView;
    }

    /**
     * Binds the layout's root view; ViewTicketFragmentBinder does the lookups and throws when a
     * view is missing.
     */
    public static ViewTicketFragmentBinding bind(View view) {
        return ViewTicketFragmentBinder.Companion.getBINDER().invoke(view);
    }
}

package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import no.calvadex.mobile.view.ScrollViewExt;
import no.calvadex.mobile.view.module.PurchaseDetailsView;
import no.calvadex.mobile.view.module.CardNotificationPanel;
import no.calvadex.mobile.view.module.CardContentPanel;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the pickup code screen: the scroll view, the column inside it, the purchase card
 * and the purchase details.
 */
public final class ViewPickupCodeFragmentBinding implements ViewBinding {
    public final ScrollViewExt scrollViewExt;
    public final LinearLayout layoutRoot;
    public final CardView card;
    public final PurchaseDetailsView purchaseDetailsView;

    public ViewPickupCodeFragmentBinding(ScrollViewExt scrollViewExt, LinearLayout layoutRoot, CardView card, PurchaseDetailsView purchaseDetailsView) {
        this.scrollViewExt = scrollViewExt;
        this.layoutRoot = layoutRoot;
        this.card = card;
        this.purchaseDetailsView = purchaseDetailsView;
    }

    /** The panel with the pickup code's action rows (show, delete, repeat purchase). */
    public CardContentPanel getButtonList() {
        return (CardContentPanel) ViewFinder.findChildView(layoutRoot, R.id.button_list);
    }

    /** The registration notification card in the column, or null when the layout has none. */
    public CardNotificationPanel getRegistrationCard() {
        return (CardNotificationPanel) ViewFinder.findChildView(layoutRoot, R.id.tickets_card_notification_panel_registration);
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static ViewPickupCodeFragmentBinding bind(View view) {
        int id = R.id.scroll_view_ext;
        ScrollViewExt scrollViewExt = (ScrollViewExt) ViewFinder.findChildView(view, id);
        if (scrollViewExt != null) {
            id = R.id.layout_root;
            LinearLayout layoutRoot = (LinearLayout) ViewFinder.findChildView(view, id);
            if (layoutRoot != null) {
                id = R.id.card;
                CardView card = (CardView) ViewFinder.findChildView(view, id);
                if (card != null) {
                    id = R.id.purchase_details_view;
                    PurchaseDetailsView purchaseDetailsView = (PurchaseDetailsView) ViewFinder.findChildView(view, id);
                    if (purchaseDetailsView != null) {
                        return new ViewPickupCodeFragmentBinding(scrollViewExt, layoutRoot, card, purchaseDetailsView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

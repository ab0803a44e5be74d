/*
 * Holds the pickup code screen's views as public final fields, set once by the constructor; this
 * class inflates nothing and looks nothing up, so whoever builds it must find the views first.
 */
package app.binding;

import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import no.calvadex.mobile.view.module.CardContentPanel;
import no.calvadex.mobile.view.module.CardNotificationPanel;
import no.calvadex.mobile.view.module.PurchaseDetailsView;

import viewbinding.ViewBinding;

/**
 * Views of the pickup code screen: the fare calculation notice, the progress container, the
 * instruction panel and the purchase details, inside the scrolling root.
 */
public final class PickupCodeBinding implements ViewBinding {
    public final CardNotificationPanel cardFareCalculationInfo;
    public final LinearLayout containerProgress;
    public final CardContentPanel panelInstruction;
    public final PurchaseDetailsView viewPurchaseDetails;
    /**
     * The scrolling root is kept as a field beside the other views rather than behind a getter.
     */
    public final NestedScrollView root;

    /**
     * Stores each view as passed, without a lookup or check, in the same order as the fields.
     */
    public PickupCodeBinding(CardNotificationPanel cardFareCalculationInfo, LinearLayout containerProgress,
                             CardContentPanel panelInstruction, PurchaseDetailsView viewPurchaseDetails,
                             NestedScrollView root) {
        this.cardFareCalculationInfo = cardFareCalculationInfo;
        this.containerProgress = containerProgress;
        this.panelInstruction = panelInstruction;
        this.viewPurchaseDetails = viewPurchaseDetails;
        this.root = root;
    }
}

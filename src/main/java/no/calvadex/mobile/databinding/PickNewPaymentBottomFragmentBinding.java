package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import no.calvadex.mobile.view.module.ElementButton;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the new-payment-method sheet: the group of payment options.
 */
public final class PickNewPaymentBottomFragmentBinding implements ViewBinding {
    public final LinearLayout paymentGrp;

    public PickNewPaymentBottomFragmentBinding(LinearLayout paymentGrp) {
        this.paymentGrp = paymentGrp;
    }

    /** The sheet's content around the options (the layout's root), shown once they are in. */
    public LinearLayout getContent() {
        return (LinearLayout) paymentGrp.getParent();
    }

    /**
     * The switch row that keeps the new card as the shopping cart's payment shortcut; shown only
     * when the sheet returns the picked method.
     */
    public ElementButton getChoseCardAsShoppingCardShortcut() {
        return (ElementButton) ViewFinder.findChildView(getContent(), R.id.chose_card_as_shopping_card_shortcut);
    }

    /** The progress spinner shown until the options load. */
    public ProgressBar getLoader() {
        return (ProgressBar) ViewFinder.findChildView(getContent(), R.id.loader);
    }

    /**
     * The information the traveller is to take note of before paying with a new method; hidden
     * unless the sheet has some to show.
     */
    public View getInfoPanel() {
        return ViewFinder.findChildView(getContent(), R.id.info_panel);
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static PickNewPaymentBottomFragmentBinding bind(View view) {
        int id = R.id.payment_grp;
        LinearLayout paymentGrp = (LinearLayout) ViewFinder.findChildView(view, id);
        if (paymentGrp != null) {
            return new PickNewPaymentBottomFragmentBinding(paymentGrp);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

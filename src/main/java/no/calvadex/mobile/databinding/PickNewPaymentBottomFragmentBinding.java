package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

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

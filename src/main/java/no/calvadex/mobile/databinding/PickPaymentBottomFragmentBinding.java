package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import app.payment.PickPaymentBinder;
import no.calvadex.mobile.view.module.ElementButton;

import viewbinding.ViewBinding;

/**
 * Views of the pick-payment sheet: the new-payment button and the container of the stored
 * payment methods.
 */
public final class PickPaymentBottomFragmentBinding implements ViewBinding {
    public final ElementButton newPayment;
    public final LinearLayout paymentsContainer;

    public PickPaymentBottomFragmentBinding(ElementButton newPayment, LinearLayout paymentsContainer) {
        this.newPayment = newPayment;
        this.paymentsContainer = paymentsContainer;
    }

    /** Looks the views up as the sheet's binder does; a missing one throws, naming its id. */
    public static PickPaymentBottomFragmentBinding bind(View view) {
        return PickPaymentBinder.INSTANCE.invoke(view);
    }
}

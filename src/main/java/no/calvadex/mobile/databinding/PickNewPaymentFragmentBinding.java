package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import no.calvadex.mobile.activity.fragment.PickNewPaymentBinder;
import no.calvadex.mobile.view.module.ElementButton;

import viewbinding.ViewBinding;

/**
 * Views of the new-payment-method screen: the content column hidden while loading, the group of
 * payment options and the button row.
 */
public final class PickNewPaymentFragmentBinding implements ViewBinding {
    public final LinearLayout top;
    public final LinearLayout paymentGrp;
    public final ElementButton button;

    public PickNewPaymentFragmentBinding(LinearLayout top, LinearLayout paymentGrp, ElementButton button) {
        this.top = top;
        this.paymentGrp = paymentGrp;
        this.button = button;
    }

    /** The save switch's row ([button]): whether the picked method becomes the default. */
    public ElementButton getDefaultSwitch() {
        return button;
    }

    /** The screen's content above the methods ([top]), which is shown once the methods are in. */
    public LinearLayout getContent() {
        return top;
    }

    /** Looks the views up as the screen's binder does; a missing one throws, naming its id. */
    public static PickNewPaymentFragmentBinding bind(View view) {
        return PickNewPaymentBinder.INSTANCE.invoke(view);
    }
}

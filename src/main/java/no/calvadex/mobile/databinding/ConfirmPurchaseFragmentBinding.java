package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import no.calvadex.mobile.activity.fragment.ConfirmPurchaseBinder;
import no.calvadex.mobile.view.module.ElementButton;
import no.calvadex.mobile.view.module.ticketMachine.ConfirmPurchaseSummaryView;

import viewbinding.ViewBinding;

/**
 * Views of the confirm-purchase screen: the summary, the date, payment-method and time panels, the
 * info, terms and payment-app texts and the next button.
 */
public final class ConfirmPurchaseFragmentBinding implements ViewBinding {
    public final ConfirmPurchaseSummaryView confirmPurchaseSummaryView;
    public final ElementButton datePnl;
    public final TextView infoTxt;
    public final ElementButton methodOfPaymentPnl;
    public final Button nextBtn;
    public final TextView termsOfUseLinkTxt;
    public final ElementButton timePnl;
    public final TextView vippsInfoTxt;

    public ConfirmPurchaseFragmentBinding(ConfirmPurchaseSummaryView confirmPurchaseSummaryView, ElementButton datePnl,
                                          TextView infoTxt, ElementButton methodOfPaymentPnl, Button nextBtn,
                                          TextView termsOfUseLinkTxt, ElementButton timePnl, TextView vippsInfoTxt) {
        this.confirmPurchaseSummaryView = confirmPurchaseSummaryView;
        this.datePnl = datePnl;
        this.infoTxt = infoTxt;
        this.methodOfPaymentPnl = methodOfPaymentPnl;
        this.nextBtn = nextBtn;
        this.termsOfUseLinkTxt = termsOfUseLinkTxt;
        this.timePnl = timePnl;
        this.vippsInfoTxt = vippsInfoTxt;
    }

    /** Looks the views up as the screen's binder does; a missing one throws, naming its id. */
    public static ConfirmPurchaseFragmentBinding bind(View view) {
        return (ConfirmPurchaseFragmentBinding) ConfirmPurchaseBinder.INSTANCE.invoke(view);
    }
}

package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.activity.fragment.EnterPickupCodeBinder;
import no.calvadex.mobile.view.module.ElementButton;
import no.calvadex.mobile.view.module.FormattedTextInput;

import viewbinding.ViewBinding;

/**
 * Views of the enter-pickup-code screen: the customer-service text, the restore button, the
 * content column, the next button and the code input.
 */
public final class EnterPickupCodeFragmentBinding implements ViewBinding {
    public final TextView callCsLinkTxt;
    public final ElementButton restoreFromPreviousAppBtn;
    public final LinearLayout contentContainer;
    public final Button nextBtn;
    public final FormattedTextInput pickupCodeInput;

    public EnterPickupCodeFragmentBinding(TextView callCsLinkTxt, ElementButton restoreFromPreviousAppBtn,
                                          LinearLayout contentContainer, Button nextBtn,
                                          FormattedTextInput pickupCodeInput) {
        this.callCsLinkTxt = callCsLinkTxt;
        this.restoreFromPreviousAppBtn = restoreFromPreviousAppBtn;
        this.contentContainer = contentContainer;
        this.nextBtn = nextBtn;
        this.pickupCodeInput = pickupCodeInput;
    }

    /** Looks the views up as the screen's binder does; a missing one throws, naming its id. */
    public static EnterPickupCodeFragmentBinding bind(View view) {
        return (EnterPickupCodeFragmentBinding) EnterPickupCodeBinder.getBinder().invoke(view);
    }
}

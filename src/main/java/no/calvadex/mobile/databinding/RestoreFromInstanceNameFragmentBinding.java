package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.view.module.FormattedTextInput;

import viewbinding.ViewBinding;

/**
 * Views of the restore-from-instance-name screen: the name input, the customer-service text, the
 * content column that takes the focus, the description and the continue button.
 */
public final class RestoreFromInstanceNameFragmentBinding implements ViewBinding {
    public final FormattedTextInput instanceNameInput;
    public final TextView callCsText;
    public final LinearLayout focusAnchor;
    public final TextView descriptionText;
    public final Button continueButton;

    public RestoreFromInstanceNameFragmentBinding(FormattedTextInput instanceNameInput, TextView callCsText,
                                                  LinearLayout focusAnchor, TextView descriptionText,
                                                  Button continueButton) {
        this.instanceNameInput = instanceNameInput;
        this.callCsText = callCsText;
        this.focusAnchor = focusAnchor;
        this.descriptionText = descriptionText;
        this.continueButton = continueButton;
    }

    /** Looks the views up as the screen's binder does; a missing one throws, naming its id. */
    public static RestoreFromInstanceNameFragmentBinding bind(View view) {
        return no.calvadex.mobile.activity.fragment.RestoreInstanceNameBinder.INSTANCE.invoke(view);
    }
}

package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import no.calvadex.mobile.activity.fragment.EmailRegistrationBinder;
import no.calvadex.mobile.view.module.CardContentPanel;

import viewbinding.ViewBinding;

/**
 * Views of the email registration screen that the fragment uses: the label and the content
 * panel.
 */
public final class EmailRegistrationFragmentBinding implements ViewBinding {
    public final TextView label;
    public final CardContentPanel contentPanel;

    public EmailRegistrationFragmentBinding(TextView label, CardContentPanel contentPanel) {
        this.label = label;
        this.contentPanel = contentPanel;
    }

    /**
     * Binds the layout's root view; EmailRegistrationBinder does the lookups and throws when a
     * view is missing.
     */
    public static EmailRegistrationFragmentBinding bind(View view) {
        return EmailRegistrationBinder.INSTANCE.invoke(view);
    }
}

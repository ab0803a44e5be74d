package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import no.calvadex.mobile.view.module.TicketSummaryPanel;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the ticket renewal screen: the ticket summary, the label shown when the ticket can
 * be upgraded, and the primary and secondary buttons.
 */
public final class RenewTicketFragmentBinding implements ViewBinding {
    public final TicketSummaryPanel summary;
    public final TextView label;
    public final Button primaryButton;
    public final Button secondaryButton;

    public RenewTicketFragmentBinding(TicketSummaryPanel summary, TextView label, Button primaryButton, Button secondaryButton) {
        this.summary = summary;
        this.label = label;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static RenewTicketFragmentBinding bind(View view) {
        int id = R.id.summary;
        TicketSummaryPanel summary = (TicketSummaryPanel) ViewFinder.findChildView(view, id);
        if (summary != null) {
            id = R.id.label;
            TextView label = (TextView) ViewFinder.findChildView(view, id);
            if (label != null) {
                id = R.id.primary_button;
                Button primaryButton = (Button) ViewFinder.findChildView(view, id);
                if (primaryButton != null) {
                    id = R.id.secondary_button;
                    Button secondaryButton = (Button) ViewFinder.findChildView(view, id);
                    if (secondaryButton != null) {
                        return new RenewTicketFragmentBinding(summary, label, primaryButton, secondaryButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

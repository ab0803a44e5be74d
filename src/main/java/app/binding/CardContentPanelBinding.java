/*
 * Wraps the views of the card content panel layout so callers read them as fields instead of
 * looking them up. Only the static bind method finds them: it looks up four children of the given
 * view in a fixed order, wraps the included spinner layout in its own binding, and uses the given
 * view itself as the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;

/**
 * Views of a card content panel (layout card_content_panel): the footer the panel's attribute
 * names, the action rows, the waiting spinner and the place of the offline card.
 */
public final class CardContentPanelBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout footer;
    public final LinearLayout actionContainer;
    public final IncludedLayoutBinding waitingSpinner;
    public final FrameLayout offlineContainer;

    public CardContentPanelBinding(LinearLayout root, FrameLayout footer, LinearLayout actionContainer,
                                   IncludedLayoutBinding waitingSpinner, FrameLayout offlineContainer) {
        this.root = root;
        this.footer = footer;
        this.actionContainer = actionContainer;
        this.waitingSpinner = waitingSpinner;
        this.offlineContainer = offlineContainer;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static CardContentPanelBinding bind(View view) {
        // Each lookup first sets id, so if the footer and actions are found but the spinner is
        // missing, the exception names the spinner's id.
        int id = R.id.card_content_panel_footer;
        FrameLayout footer = ViewBindings.findChildViewById(view, id);
        if (footer != null) {
            id = R.id.card_content_panel_actions;
            LinearLayout actionContainer = ViewBindings.findChildViewById(view, id);
            if (actionContainer != null) {
                id = R.id.card_content_panel_waiting_spinner;
                // The spinner is looked up as a plain View because it is an included layout; its
                // own binding is built from it only once all four views are found.
                View spinner = ViewBindings.findChildViewById(view, id);
                if (spinner != null) {
                    id = R.id.card_content_panel_offline;
                    FrameLayout offlineContainer = ViewBindings.findChildViewById(view, id);
                    if (offlineContainer != null) {
                        // The root is the bound view cast to LinearLayout, so a view of another
                        // type throws a ClassCastException rather than the missing-view error.
                        return new CardContentPanelBinding((LinearLayout) view, footer, actionContainer,
                                IncludedLayoutBinding.bind(spinner), offlineContainer);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

package no.calvadex.mobile.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;
import views.ViewFinder;

/**
 * Views of the change-zones screen: its title, the container the route card goes into and the
 * action button.
 */
public final class ChangeZonesBinding implements ViewBinding {
    public final View root;
    public final TextView title;
    public final ViewGroup container;
    public final Button actionButton;

    public ChangeZonesBinding(View root, TextView title, ViewGroup container, Button actionButton) {
        this.root = root;
        this.title = title;
        this.container = container;
        this.actionButton = actionButton;
    }

    /**
     * Looks the views up in order; id names the first one missing when the exception is thrown.
     */
    public static ChangeZonesBinding bind(View view) {
        int id = R.id.title;
        TextView title = (TextView) ViewFinder.findChildView(view, id);
        if (title != null) {
            id = R.id.container;
            ViewGroup container = (ViewGroup) ViewFinder.findChildView(view, id);
            if (container != null) {
                id = R.id.action_button;
                Button actionButton = (Button) ViewFinder.findChildView(view, id);
                if (actionButton != null) {
                    return new ChangeZonesBinding(view, title, container, actionButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

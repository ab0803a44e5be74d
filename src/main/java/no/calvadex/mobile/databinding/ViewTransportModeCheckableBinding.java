package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import no.calvadex.mobile.R;
import no.calvadex.mobile.reise.travel.common.filter.CheckableImageView;

import viewbinding.ViewBinding;
import views.ViewFinder;

/**
 * Views of one transport-mode toggle in the travel filter: the checkable mode icon and the mode's
 * name under it.
 */
public final class ViewTransportModeCheckableBinding implements ViewBinding {
    public final View root;
    public final CheckableImageView icon;
    public final TextView transportName;

    public ViewTransportModeCheckableBinding(View root, CheckableImageView icon, TextView transportName) {
        this.root = root;
        this.icon = icon;
        this.transportName = transportName;
    }

    /**
     * Looks the views up in order; id names the first one missing when the exception is thrown.
     */
    public static ViewTransportModeCheckableBinding bind(View view) {
        int id = R.id.icon;
        CheckableImageView icon = (CheckableImageView) ViewFinder.findChildView(view, id);
        if (icon != null) {
            id = R.id.transport_name;
            TextView transportName = (TextView) ViewFinder.findChildView(view, id);
            if (transportName != null) {
                return new ViewTransportModeCheckableBinding(view, icon, transportName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

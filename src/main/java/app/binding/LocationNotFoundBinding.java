package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.R;
import no.calvadex.mobile.view.module.ClickableRow;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the location-not-found notice (layout view_location_not_found): the suggestion's
 * header ({@link #container}), the suggested location's row ({@link #list}) and the not-found
 * text ({@link #title}).
 */
public final class LocationNotFoundBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView container;
    public final ClickableRow list;
    public final TextView title;

    public LocationNotFoundBinding(LinearLayout root, TextView container, ClickableRow list, TextView title) {
        this.root = root;
        this.container = container;
        this.list = list;
        this.title = title;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static LocationNotFoundBinding bind(View view) {
        int id = R.id.location_not_found_suggestion_header;
        TextView header = (TextView) ViewFinder.findChildView(view, id);
        if (header != null) {
            id = R.id.location_not_found_suggestion;
            ClickableRow suggestion = (ClickableRow) ViewFinder.findChildView(view, id);
            if (suggestion != null) {
                id = R.id.location_not_found_text;
                TextView text = (TextView) ViewFinder.findChildView(view, id);
                if (text != null) {
                    return new LocationNotFoundBinding((LinearLayout) view, header, suggestion, text);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

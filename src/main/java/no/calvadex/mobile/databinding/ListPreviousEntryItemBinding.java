package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;
import views.ViewFinder;

/**
 * Views of one previous-travel row of the search list: the reverse-arrow and clock icons (icon
 * font glyphs) and the trip's from and to names.
 */
public final class ListPreviousEntryItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView imgIcon;
    public final TextView txtTime;
    public final TextView txtRoute;
    public final TextView txtDestination;

    public ListPreviousEntryItemBinding(LinearLayout root, TextView imgIcon, TextView txtTime, TextView txtRoute,
            TextView txtDestination) {
        this.root = root;
        this.imgIcon = imgIcon;
        this.txtTime = txtTime;
        this.txtRoute = txtRoute;
        this.txtDestination = txtDestination;
    }

    /**
     * Looks the views up in order; id names the first one missing when the exception is thrown.
     */
    public static ListPreviousEntryItemBinding bind(View view) {
        int id = R.id.img_icon;
        TextView imgIcon = (TextView) ViewFinder.findChildView(view, id);
        if (imgIcon != null) {
            id = R.id.txt_time;
            TextView txtTime = (TextView) ViewFinder.findChildView(view, id);
            if (txtTime != null) {
                id = R.id.txt_route;
                TextView txtRoute = (TextView) ViewFinder.findChildView(view, id);
                if (txtRoute != null) {
                    id = R.id.txt_destination;
                    TextView txtDestination = (TextView) ViewFinder.findChildView(view, id);
                    if (txtDestination != null) {
                        return new ListPreviousEntryItemBinding((LinearLayout) view, imgIcon, txtTime, txtRoute,
                                txtDestination);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

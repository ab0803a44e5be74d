package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.R;
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem;
import viewbinding.ViewBinding;

/**
 * Views of a realtime favorite row (layout row_realtime_favorite): the stop-name header above the
 * favorite, and the favorite itself.
 */
public final class RealtimeFavoriteBinding implements ViewBinding {
    public final LinearLayout root;
    public final StopNameHeader stopNameHeader;
    public final RealtimeFavoriteItem favoriteLayout;

    /** The header with the stop's name and its action button. */
    public static final class StopNameHeader {
        public final LinearLayout root;
        public final TextView stopName;
        public final Button actionButton;

        public StopNameHeader(LinearLayout root, TextView stopName, Button actionButton) {
            this.root = root;
            this.stopName = stopName;
            this.actionButton = actionButton;
        }
    }

    public RealtimeFavoriteBinding(LinearLayout root, StopNameHeader stopNameHeader, RealtimeFavoriteItem favoriteLayout) {
        this.root = root;
        this.stopNameHeader = stopNameHeader;
        this.favoriteLayout = favoriteLayout;
    }

    /** Binds the layout's root view; throws when one of its views is missing. */
    public static RealtimeFavoriteBinding bind(View view) {
        int[] ids = {R.id.stop_name_header, R.id.stop_name, R.id.action_button, R.id.favorite_layout};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        StopNameHeader header = new StopNameHeader(view.findViewById(R.id.stop_name_header),
                view.findViewById(R.id.stop_name), view.findViewById(R.id.action_button));
        return new RealtimeFavoriteBinding((LinearLayout) view, header, view.findViewById(R.id.favorite_layout));
    }
}

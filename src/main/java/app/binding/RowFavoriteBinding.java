package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.R;
import viewbinding.ViewBinding;

/**
 * Views of one departure row of a favorite stop (layout row_favorite): the realtime icon and the
 * departure time.
 */
public final class RowFavoriteBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView realtimeIcon;
    public final TextView departureTime;

    public RowFavoriteBinding(LinearLayout root, ImageView realtimeIcon, TextView departureTime) {
        this.root = root;
        this.realtimeIcon = realtimeIcon;
        this.departureTime = departureTime;
    }

    /** Binds the layout's root view; throws when one of its views is missing. */
    public static RowFavoriteBinding bind(View view) {
        ImageView realtimeIcon = view.findViewById(R.id.realtime_icon);
        TextView departureTime = view.findViewById(R.id.departure_time);
        if (realtimeIcon == null || departureTime == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(realtimeIcon == null ? R.id.realtime_icon : R.id.departure_time));
        }
        return new RowFavoriteBinding((LinearLayout) view, realtimeIcon, departureTime);
    }
}

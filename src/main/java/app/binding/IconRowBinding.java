package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import no.calvadex.mobile.reise.R;
import views.ViewFinder;

/**
 * The views of the icon row (layout icon_row): up to four transport icons side by side, which the
 * icon builder sets and draws into a stop's icon.
 */
public final class IconRowBinding implements viewbinding.ViewBinding {
    public final LinearLayout root;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;

    public IconRowBinding(LinearLayout root, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {
        this.root = root;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    /** Binds an inflated icon row; a missing icon throws, naming its id. */
    public static IconRowBinding bind(View view) {
        int[] ids = {R.id.icon_row_first_icon, R.id.icon_row_second_icon, R.id.icon_row_third_icon, R.id.icon_row_fourth_icon};
        ImageView[] icons = new ImageView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            icons[i] = (ImageView) ViewFinder.findChildView(view, ids[i]);
            if (icons[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        return new IconRowBinding((LinearLayout) view, icons[0], icons[1], icons[2], icons[3]);
    }
}

package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the place card layout that the card keeps: its content column, the error line, the
 * header with its layout, and the info line.
 */
public final class PlaceItemBinding implements viewbinding.ViewBinding {
    public final LinearLayout content;
    public final TextView error;
    public final TextView header;
    public final ConstraintLayout headerLayout;
    public final TextView info;
    /** The search place row's root, name, subtitle, leading icon and trailing image; null for the place card. */
    public final android.view.View root;
    public final TextView nameText;
    public final android.view.View subtitleText;
    public final android.view.View iconImage;
    public final android.view.View imageView;

    public PlaceItemBinding(LinearLayout content, TextView error, TextView header, ConstraintLayout headerLayout, TextView info) {
        this.content = content;
        this.error = error;
        this.header = header;
        this.headerLayout = headerLayout;
        this.info = info;
        this.root = null;
        this.nameText = null;
        this.subtitleText = null;
        this.iconImage = null;
        this.imageView = null;
    }

    private PlaceItemBinding(android.view.View root, TextView nameText, android.view.View subtitleText, android.view.View iconImage, android.view.View imageView) {
        this.content = null;
        this.error = null;
        this.header = null;
        this.headerLayout = null;
        this.info = null;
        this.root = root;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.imageView = imageView;
    }

    /**
     * Binds search_place_row, the row of a search result and of a saved place in the search list;
     * a missing view throws with its resource name.
     */
    public static PlaceItemBinding bind(android.view.View view) {
        // The passenger pickers' layout (fragment_leafleaf) keeps only its root; its views are
        // looked up under it.
        if (androidx.viewbinding.ViewBindings.findChildViewById(view, no.calvadex.mobile.R.id.picker_container) != null) {
            return bindStep(view);
        }
        int i = no.calvadex.mobile.R.id.place_row_name;
        TextView nameText = androidx.viewbinding.ViewBindings.findChildViewById(view, i);
        if (nameText != null) {
            i = no.calvadex.mobile.R.id.place_row_subtitle;
            android.view.View subtitleText = androidx.viewbinding.ViewBindings.findChildViewById(view, i);
            if (subtitleText != null) {
                i = no.calvadex.mobile.R.id.place_row_icon;
                android.view.View iconImage = androidx.viewbinding.ViewBindings.findChildViewById(view, i);
                if (iconImage != null) {
                    i = no.calvadex.mobile.R.id.place_row_image;
                    android.view.View imageView = androidx.viewbinding.ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        return new PlaceItemBinding(view, nameText, subtitleText, iconImage, imageView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    // The passenger pickers' views (layout fragment_leafleaf, bound by bind): the price row with
    // its discount badge, and the column of pickers.

    public LinearLayout getInfoRow() {
        return androidx.viewbinding.ViewBindings.findChildViewById(root, no.calvadex.mobile.R.id.info_row);
    }

    public TextView getPriceValue() {
        return androidx.viewbinding.ViewBindings.findChildViewById(root, no.calvadex.mobile.R.id.price_value);
    }

    public TextView getDiscountBadge() {
        return androidx.viewbinding.ViewBindings.findChildViewById(root, no.calvadex.mobile.R.id.discount_badge);
    }

    public LinearLayout getControlsColumn() {
        return androidx.viewbinding.ViewBindings.findChildViewById(root, no.calvadex.mobile.R.id.controls_column);
    }

    public LinearLayout getPickerContainer() {
        return androidx.viewbinding.ViewBindings.findChildViewById(root, no.calvadex.mobile.R.id.picker_container);
    }

    /**
     * Binds the step layout inflated into {@code parent} (the transport leg view); the step's
     * views are read by no one, so only its host is kept, as the root.
     */
    public static PlaceItemBinding bindStep(android.view.View parent) {
        return new PlaceItemBinding(parent, null, null, null, null);
    }
}

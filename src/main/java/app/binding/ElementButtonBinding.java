package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import no.calvadex.mobile.R;
import no.calvadex.mobile.view.shimmer.ShimmerImageView;
import no.calvadex.mobile.view.shimmer.ShimmerTextView;
import viewbinding.ViewBinding;

/**
 * Holds the children of the element button layout: the row container, the label and sub-label,
 * the left icon (card), the right menu icon (divider), the switch (title) and the separator below
 * the row (subtitle).
 */
public final class ElementButtonBinding implements ViewBinding {
    public final LinearLayout root;
    public final ConstraintLayout container;
    public final ShimmerTextView body;
    public final ShimmerTextView details;
    public final ShimmerImageView card;
    public final ShimmerImageView divider;
    public final SwitchMaterial title;
    public final IncludedLayoutBinding subtitle;

    public ElementButtonBinding(LinearLayout root, ConstraintLayout container, ShimmerTextView body, ShimmerImageView card, ShimmerImageView divider, SwitchMaterial title, IncludedLayoutBinding subtitle, ShimmerTextView details) {
        this.root = root;
        this.container = container;
        this.body = body;
        this.card = card;
        this.divider = divider;
        this.title = title;
        this.subtitle = subtitle;
        this.details = details;
    }

    /** The row's switch (the view bound as title), under the name the screens use. */
    public SwitchMaterial getSwitchButton() {
        return title;
    }

    public static ElementButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.element_button, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up each required child in order; the id is updated before each lookup so that the
     * exception names the first child that was not found.
     */
    public static ElementButtonBinding bind(View view) {
        int id = R.id.element_button_container;
        ConstraintLayout container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.element_button_label;
            ShimmerTextView body = ViewBindings.findChildViewById(view, id);
            if (body != null) {
                id = R.id.element_button_left_icon;
                ShimmerImageView card = ViewBindings.findChildViewById(view, id);
                if (card != null) {
                    id = R.id.element_button_menu;
                    ShimmerImageView divider = ViewBindings.findChildViewById(view, id);
                    if (divider != null) {
                        id = R.id.element_button_switch;
                        SwitchMaterial title = ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            id = R.id.element_button_separator;
                            View separator = ViewBindings.findChildViewById(view, id);
                            if (separator != null) {
                                IncludedLayoutBinding subtitle = IncludedLayoutBinding.bind(separator);
                                id = R.id.element_button_sub_label;
                                ShimmerTextView details = ViewBindings.findChildViewById(view, id);
                                if (details != null) {
                                    return new ElementButtonBinding((LinearLayout) view, container, body, card, divider, title, subtitle, details);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

package app.binding;

import android.widget.LinearLayout;

import viewbinding.ViewBinding;

/**
 * Holds a single LinearLayout as the root view.
 */
public final class LinearLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    /** The same root, under the name the screens read it by (their rows are its children). */
    public final LinearLayout layout;

    public LinearLayoutBinding(LinearLayout linearLayout) {
        this.rootView = linearLayout;
        this.layout = linearLayout;
    }
}

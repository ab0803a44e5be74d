package app.binding;

import android.widget.LinearLayout;

import viewbinding.ViewBinding;

/**
 * Holds a single LinearLayout as the root view.
 */
public final class LinearLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    public LinearLayoutBinding(LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }
}

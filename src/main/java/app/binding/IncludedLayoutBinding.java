package app.binding;

import android.view.View;

import viewbinding.ViewBinding;

/**
 * Holder for a layout pulled in with {@code <include>}: the outer bindings keep only its root, which
 * callers show, hide or check for presence.
 */
public final class IncludedLayoutBinding implements ViewBinding {
    public final View root;

    public IncludedLayoutBinding(View root) {
        this.root = root;
    }

    /** Binds the included layout whose root is {@code view}. */
    public static IncludedLayoutBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new IncludedLayoutBinding(view);
    }
}

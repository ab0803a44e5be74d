/*
 * Wraps a single FrameLayout, kept as the binding's root field.
 */
package app.binding;

import android.widget.FrameLayout;

import viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    public final FrameLayout root;

    public FrameBinding(FrameLayout frameLayout) {
        this.root = frameLayout;
    }
}

/*
 * Wraps one LinearLayout, set at construction and read through the final layout field.
 */
package app.binding;

import android.widget.LinearLayout;

import viewbinding.ViewBinding;

public final class LinearContainerBinding implements ViewBinding {
    public final LinearLayout layout;

    public LinearContainerBinding(LinearLayout linearLayout) {
        this.layout = linearLayout;
    }
}

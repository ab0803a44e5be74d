/*
 * Holds two LinearLayout panels and an element button as final fields. The constructor takes the
 * panels first, in first-then-second order, and the button last.
 */
package app.binding;

import android.widget.LinearLayout;

import viewbinding.ViewBinding;

import no.calvadex.mobile.view.module.ElementButton;

public final class ButtonTwoPanelsBinding implements ViewBinding {
    public final ElementButton button;
    public final LinearLayout first;
    public final LinearLayout second;

    public ButtonTwoPanelsBinding(LinearLayout linearLayout, LinearLayout linearLayout2, ElementButton elementButton) {
        this.button = elementButton;
        this.first = linearLayout;
        this.second = linearLayout2;
    }
}

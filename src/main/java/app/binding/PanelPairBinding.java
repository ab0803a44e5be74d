/*
 * Holds two LinearLayout panels, first and second, and an ElementButton. The constructor takes
 * them in that order and keeps them in public final fields.
 */
package app.binding;

import android.widget.LinearLayout;

import viewbinding.ViewBinding;

import no.calvadex.mobile.view.module.ElementButton;

public final class PanelPairBinding implements ViewBinding {
    public final ElementButton button;
    public final LinearLayout first;
    public final LinearLayout second;

    public PanelPairBinding(LinearLayout linearLayout, LinearLayout linearLayout2, ElementButton elementButton) {
        this.first = linearLayout;
        this.second = linearLayout2;
        this.button = elementButton;
    }
}

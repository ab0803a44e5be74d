/*
 * Holds two LinearLayout panels and an element button, set once in the constructor. It has the
 * same fields and argument order as PanelPairBinding.
 */
package app.binding;

import android.widget.LinearLayout;

import viewbinding.ViewBinding;

import no.calvadex.mobile.view.module.ElementButton;

public final class PanelPairAltBinding implements ViewBinding {
    public final ElementButton button;
    public final LinearLayout first;
    public final LinearLayout second;

    public PanelPairAltBinding(LinearLayout linearLayout, LinearLayout linearLayout2, ElementButton elementButton) {
        this.first = linearLayout;
        this.second = linearLayout2;
        this.button = elementButton;
    }
}

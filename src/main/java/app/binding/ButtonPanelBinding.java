/*
 * Holds an element button and a LinearLayout panel from one layout, both fixed at construction and
 * read through public final fields.
 */
package app.binding;

import android.widget.LinearLayout;

import viewbinding.ViewBinding;

import no.calvadex.mobile.view.module.ElementButton;

public final class ButtonPanelBinding implements ViewBinding {
    public final ElementButton button;
    public final LinearLayout panel;

    public ButtonPanelBinding(ElementButton elementButton, LinearLayout linearLayout) {
        this.button = elementButton;
        this.panel = linearLayout;
    }
}

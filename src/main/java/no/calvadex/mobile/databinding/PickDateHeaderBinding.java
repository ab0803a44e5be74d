package no.calvadex.mobile.databinding;

import no.calvadex.mobile.view.module.ElementButton;

import viewbinding.ViewBinding;

/**
 * The pick date screen's header: the date row ({@link #root}) and the time row ({@link #text}),
 * each an element button whose label and sub-label the screen fills.
 */
public final class PickDateHeaderBinding implements ViewBinding {
    public final ElementButton root;
    public final ElementButton text;

    public PickDateHeaderBinding(ElementButton root, ElementButton text) {
        this.root = root;
        this.text = text;
    }
}

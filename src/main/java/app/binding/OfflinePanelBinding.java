package app.binding;

import android.widget.LinearLayout;

import no.calvadex.mobile.view.module.ElementButton;

import viewbinding.ViewBinding;

/**
 * Views of the offline panel (layout offline_panel): the list of duration rows, the switch button
 * over it, the footer that takes an offline card, and the progress bar.
 */
public final class OfflinePanelBinding implements ViewBinding {
    public final LinearLayout list;
    public final ElementButton actionButton;
    public final LinearLayout footer;
    public final RootBinding progress;

    public OfflinePanelBinding(LinearLayout list, ElementButton actionButton, LinearLayout footer, RootBinding progress) {
        this.list = list;
        this.actionButton = actionButton;
        this.footer = footer;
        this.progress = progress;
    }
}

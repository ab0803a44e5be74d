package app.binding;

import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView;

import viewbinding.ViewBinding;

/**
 * Holds a single realtime favorites view.
 */
public final class FavoritesViewBinding implements ViewBinding {
    public final RealtimeFavoritesView icon;
    /** The same favorites view, under the name the favorites screen reads it by. */
    public final RealtimeFavoritesView favorites;

    /**
     * The favorites view is stored in the field named icon.
     */
    public FavoritesViewBinding(RealtimeFavoritesView realtimeFavoritesView) {
        this.icon = realtimeFavoritesView;
        this.favorites = realtimeFavoritesView;
    }
}

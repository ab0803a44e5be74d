package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import no.calvadex.mobile.activity.fragment.PickDateFragmentBinder;

import viewbinding.ViewBinding;

/**
 * Views of the date picking screen: the confirm button, the date and time rows, the caption and
 * the optional info text under it.
 */
public final class PickDateFragmentBinding implements ViewBinding {
    public final Button button;
    public final PickDateHeaderBinding header;
    public final TextView caption;
    public final TextView subtitle;

    public PickDateFragmentBinding(Button button, PickDateHeaderBinding header, TextView caption, TextView subtitle) {
        this.button = button;
        this.header = header;
        this.caption = caption;
        this.subtitle = subtitle;
    }

    /**
     * Binds the layout's root view; PickDateFragmentBinder does the lookups and throws when a view
     * is missing.
     */
    public static PickDateFragmentBinding bind(View view) {
        return (PickDateFragmentBinding) PickDateFragmentBinder.INSTANCE.invoke(view);
    }
}

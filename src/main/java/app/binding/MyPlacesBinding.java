package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;

/**
 * Views of the saved-places screen (activity_my_places): the list of places under its root.
 */
public final class MyPlacesBinding implements ViewBinding {
    public final RecyclerView list;
    private final FrameLayout rootView;

    public MyPlacesBinding(FrameLayout rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /** Inflates the activity_my_places layout on its own, for an activity's content view. */
    public static MyPlacesBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_my_places, null, false));
    }

    /** Looks the list up in [view], the layout's root; a missing one throws. */
    public static MyPlacesBinding bind(View view) {
        RecyclerView list = view.findViewById(R.id.list);
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.list));
        }
        return new MyPlacesBinding((FrameLayout) view, list);
    }
}

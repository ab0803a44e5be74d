package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;
import views.ViewFinder;

/**
 * Views of the search screen: the search field with its leading (search/back) and trailing
 * (clear) icons, and the result list.
 */
public final class ActivitySearchBinding implements ViewBinding {
    public final View root;
    public final ImageView leadingIcon;
    public final EditText searchInput;
    /** The same field as {@link #searchInput}, under the name the search transition uses. */
    public final EditText input;
    public final ImageView trailingIcon;
    public final RecyclerView list;

    public ActivitySearchBinding(View root, ImageView leadingIcon, EditText searchInput, ImageView trailingIcon, RecyclerView list) {
        this.root = root;
        this.leadingIcon = leadingIcon;
        this.searchInput = searchInput;
        this.input = searchInput;
        this.trailingIcon = trailingIcon;
        this.list = list;
    }

    /**
     * Looks the views up in order; id names the first one missing when the exception is thrown.
     */
    public static ActivitySearchBinding bind(View view) {
        int id = R.id.leading_icon;
        ImageView leadingIcon = (ImageView) ViewFinder.findChildView(view, id);
        if (leadingIcon != null) {
            id = R.id.search_input;
            EditText searchInput = (EditText) ViewFinder.findChildView(view, id);
            if (searchInput != null) {
                id = R.id.trailing_icon;
                ImageView trailingIcon = (ImageView) ViewFinder.findChildView(view, id);
                if (trailingIcon != null) {
                    id = R.id.list;
                    RecyclerView list = (RecyclerView) ViewFinder.findChildView(view, id);
                    if (list != null) {
                        return new ActivitySearchBinding(view, leadingIcon, searchInput, trailingIcon, list);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

/*
 * Wraps the view_error layout's root and its eight child views for typed access. bind first checks
 * that every id resolves under the root. The private constructor then looks each one up again and
 * stores it, so all public fields are non-null once bind returns.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;

/**
 * Holds the view_error layout: an error group (title, message, action), a retry group with its
 * button and a plain message group.
 */
public final class ViewErrorBinding implements ViewBinding {
    public final LinearLayout errorGroup;
    public final TextView errorTitle;
    public final TextView errorMessage;
    public final Button errorAction;
    public final LinearLayout retryGroup;
    public final Button retryButton;
    public final LinearLayout messageGroup;
    public final TextView messageText;
    private final LinearLayout rootView;

    /**
     * Only bind calls this, and only after its checks, so none of these lookups can come back
     * null.
     */
    private ViewErrorBinding(LinearLayout rootView, View view) {
        this.rootView = rootView;
        this.errorGroup = view.findViewById(R.id.errorGroup);
        this.errorTitle = view.findViewById(R.id.errorTitle);
        this.errorMessage = view.findViewById(R.id.errorMessage);
        this.errorAction = view.findViewById(R.id.errorAction);
        this.retryGroup = view.findViewById(R.id.retryGroup);
        this.retryButton = view.findViewById(R.id.retryButton);
        this.messageGroup = view.findViewById(R.id.messageGroup);
        this.messageText = view.findViewById(R.id.messageText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks the views up in [view], the layout's root; a missing one throws. */
    public static ViewErrorBinding bind(View view) {
        // The ids are checked in this order, so when several are missing the exception names the
        // first of them in this list.
        int[] ids = {R.id.errorGroup, R.id.errorTitle, R.id.errorMessage, R.id.errorAction,
                R.id.retryGroup, R.id.retryButton, R.id.messageGroup, R.id.messageText};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // The root itself must be a LinearLayout; any other root type makes this cast throw
        // ClassCastException.
        return new ViewErrorBinding((LinearLayout) view, view);
    }
}

package app.binding;

/**
 * Holds view_button_row, the error view's body: the title, the message, the error-code line and
 * the footer button. The getters carry the names the error view reads them by.
 */
public final class ViewButtonRowBinding implements viewbinding.ViewBinding {
    private final android.widget.LinearLayout rootView;
    private final android.widget.TextView title;
    private final android.widget.TextView message;
    private final android.widget.TextView errorCode;
    private final android.widget.Button button;

    private ViewButtonRowBinding(android.widget.LinearLayout rootView, android.widget.TextView title, android.widget.TextView message, android.widget.TextView errorCode, android.widget.Button button) {
        this.rootView = rootView;
        this.title = title;
        this.message = message;
        this.errorCode = errorCode;
        this.button = button;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /** The error's title. */
    public android.widget.TextView getModel() {
        return title;
    }

    /** The error's message (plain or HTML). */
    public android.widget.TextView getContainer() {
        return message;
    }

    /** The line that shows the error code. */
    public android.widget.TextView getActionButton() {
        return errorCode;
    }

    /** The error-code line ({@link #getActionButton}), which the result lists show or hide as the error's details. */
    public android.widget.TextView getDetails() {
        return errorCode;
    }

    /** The footer button that setButton labels and wires. */
    public android.widget.Button getFooter() {
        return button;
    }

    /** Binds view_button_row from its root; a missing view throws with its resource name. */
    public static ViewButtonRowBinding bind(android.view.View view) {
        int i = no.calvadex.mobile.R.id.error_title;
        android.widget.TextView title = androidx.viewbinding.ViewBindings.findChildViewById(view, i);
        if (title != null) {
            i = no.calvadex.mobile.R.id.error_body;
            android.widget.TextView message = androidx.viewbinding.ViewBindings.findChildViewById(view, i);
            if (message != null) {
                i = no.calvadex.mobile.R.id.action_button;
                android.widget.TextView errorCode = androidx.viewbinding.ViewBindings.findChildViewById(view, i);
                if (errorCode != null) {
                    i = no.calvadex.mobile.R.id.footer;
                    android.widget.Button button = androidx.viewbinding.ViewBindings.findChildViewById(view, i);
                    if (button != null) {
                        return new ViewButtonRowBinding((android.widget.LinearLayout) view, title, message, errorCode, button);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

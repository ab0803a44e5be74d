/*
 * A mutable holder for a root view and its action button; both fields stay null until a caller
 * assigns them.
 */
package app.ticket.list;

import android.view.View;
import android.widget.Button;

public final class ViewBindings {
    public View root;
    public Button actionButton;
}

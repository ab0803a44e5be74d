/*
 * Keeps a text view as root, plus a linear layout and a button, in public final fields that the
 * constructor sets once.
 */
package app.binding;

public final class ActionRowBinding implements viewbinding.ViewBinding {
    public final android.widget.TextView root;
    public final android.widget.LinearLayout container;
    public final android.widget.Button button;

    public ActionRowBinding(android.widget.TextView textView, android.widget.LinearLayout linearLayout, android.widget.Button button) {
        this.root = textView;
        this.container = linearLayout;
        this.button = button;
    }
}

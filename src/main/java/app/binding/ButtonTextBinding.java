/*
 * Keeps a button as root and a text view in final fields; getButton returns that same root button
 * under a second name.
 */
package app.binding;

public final class ButtonTextBinding implements viewbinding.ViewBinding {
    public final android.widget.Button root;
    public final android.widget.TextView text;

    public ButtonTextBinding(android.widget.Button button, android.widget.TextView textView) {
        this.root = button;
        this.text = textView;
    }

    /** The root, which is the screen's button. */
    public android.widget.Button getButton() {
        return root;
    }
}

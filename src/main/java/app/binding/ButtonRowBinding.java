package app.binding;

/**
 * Holds a row root, an inner layout, a button and an included binding; the general constructor
 * takes plain views so several layouts can share this holder.
 */
public final class ButtonRowBinding implements viewbinding.ViewBinding {
    public final android.view.View root;
    public final android.view.View layout;
    public final android.view.View button;
    public final Object included;

    public ButtonRowBinding(android.view.View view, android.view.View view2, android.view.View view3, Object obj) {
        this.root = view;
        this.layout = view2;
        this.button = view3;
        this.included = obj;
    }

    /**
     * Argument order differs from field order: the button is the second argument but is stored in
     * the button field, the inner layout third.
     */
    public ButtonRowBinding(android.widget.LinearLayout linearLayout, no.calvadex.mobile.view.module.ElementButton elementButton, android.widget.LinearLayout linearLayout2, IncludedLayoutBinding includedBinding) {
        this.root = linearLayout;
        this.button = elementButton;
        this.layout = linearLayout2;
        this.included = includedBinding;
    }

    /** The row's root, under the name the my-places row reads it by. */
    public android.view.View getContainer() {
        return root;
    }

    /**
     * The second view of the general constructor (the my-places row's icon), under the name that
     * row reads it by.
     */
    public android.view.View getFooter() {
        return layout;
    }

    /**
     * The my-places row's name text: the fourth view of the general constructor (the row's text
     * view, which comes after its message).
     */
    public android.view.View getActionButton() {
        return (android.view.View) included;
    }

    /** The my-places row's place text: the third view of the general constructor (its message). */
    public android.view.View getModel() {
        return button;
    }

    /** The travel stage's line icon: the third view of the general constructor. */
    public android.view.View getLineIcon() {
        return button;
    }

    /** The travel stage's line number: the fourth view of the general constructor. */
    public android.view.View getLineNumber() {
        return (android.view.View) included;
    }
}

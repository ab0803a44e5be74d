package app.binding;

/**
 * Holds a clearable edit text, a text view and the text input layout around it.
 */
public final class SearchFieldBinding implements viewbinding.ViewBinding {
    public final no.calvadex.mobile.view.ClearableEditText editText;
    public final android.widget.TextView text;
    public final com.google.android.material.textfield.TextInputLayout inputLayout;

    public SearchFieldBinding(no.calvadex.mobile.view.ClearableEditText clearableEditText, android.widget.TextView textView, com.google.android.material.textfield.TextInputLayout textInputLayout) {
        this.editText = clearableEditText;
        this.text = textView;
        this.inputLayout = textInputLayout;
    }

    /**
     * Takes two text views but stores only the second; the first argument is not kept.
     */
    public SearchFieldBinding(no.calvadex.mobile.view.ClearableEditText clearableEditText, com.google.android.material.textfield.TextInputLayout textInputLayout, android.widget.TextView textView, android.widget.TextView textView2) {
        this.editText = clearableEditText;
        this.inputLayout = textInputLayout;
        this.text = textView2;
    }

    /** The clearable edit text, under the name the input dialogs use. */
    public no.calvadex.mobile.view.ClearableEditText getSearchField() {
        return editText;
    }

    /** The text view above the field, which shows the dialog's hint or notes. */
    public android.widget.TextView getHint() {
        return text;
    }

    /** The text input layout, under the name the text input dialog uses. */
    public com.google.android.material.textfield.TextInputLayout getInputEditLayout() {
        return inputLayout;
    }

    /**
     * Binds an inflated input dialog layout: its hint text, its input layout and the clearable
     * field inside it. The e-mail dialog's layout names the input layout input_layout, the text
     * dialog's input_edit_layout.
     */
    public static SearchFieldBinding bind(android.view.View view) {
        int id = no.calvadex.mobile.R.id.search_field;
        no.calvadex.mobile.view.ClearableEditText field =
                (no.calvadex.mobile.view.ClearableEditText) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (field != null) {
            id = no.calvadex.mobile.R.id.hint;
            android.widget.TextView hint = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (hint != null) {
                id = no.calvadex.mobile.R.id.input_layout;
                com.google.android.material.textfield.TextInputLayout layout =
                        (com.google.android.material.textfield.TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (layout == null) {
                    id = no.calvadex.mobile.R.id.input_edit_layout;
                    layout = (com.google.android.material.textfield.TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                }
                if (layout != null) {
                    return new SearchFieldBinding(field, hint, layout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

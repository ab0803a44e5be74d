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
}

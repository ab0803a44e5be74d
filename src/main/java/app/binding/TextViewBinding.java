package app.binding;

import android.widget.TextView;

import viewbinding.ViewBinding;

/**
 * Holds one TextView stored as body.
 */
public final class TextViewBinding implements ViewBinding {
    public final TextView body;

    public TextViewBinding(TextView textView) {
        this.body = textView;
    }

    /** The text view, under the name the marker labels read it by. */
    public TextView getText() {
        return body;
    }
}

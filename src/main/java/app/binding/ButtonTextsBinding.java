/*
 * Groups a button, a title, a caption and a nested ImageTextBinding header in one holder. The
 * constructor takes the header second, and the title before the caption.
 */
package app.binding;

import android.widget.Button;
import android.widget.TextView;

import viewbinding.ViewBinding;

public final class ButtonTextsBinding implements ViewBinding {
    public final Button button;
    public final TextView caption;
    public final ImageTextBinding header;
    public final TextView title;

    public ButtonTextsBinding(Button button, ImageTextBinding imageTextBinding, TextView textView, TextView textView2) {
        this.button = button;
        this.header = imageTextBinding;
        this.title = textView;
        this.caption = textView2;
    }
}

/*
 * Holds two text rows: top with its title and bottom with its caption. The first LinearLayout
 * passed to the constructor is not stored, so no field exposes it.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import viewbinding.ViewBinding;

public final class LinearTextBinding implements ViewBinding {
    public final LinearLayout bottom;
    public final TextView caption;
    public final LinearLayout top;
    public final TextView title;

    public LinearTextBinding(LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, LinearLayout linearLayout3, TextView textView2) {
        this.top = linearLayout2;
        this.title = textView;
        this.bottom = linearLayout3;
        this.caption = textView2;
    }

    /** The second line of text, under the title (the edit-place screen's chosen address). */
    public TextView getTitle1() {
        return caption;
    }
}

/*
 * Finds and holds the children of a constraint-layout view: a button, a text view, two number
 * pickers, two image buttons and a tab layout. bind looks each one up by id in a fixed order and
 * builds the binding only when all seven are found. The first missing id stops the search and is
 * named in a NullPointerException.
 */
package app.binding;

public final class PickerTabsBinding implements viewbinding.ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.Button button;
    public final android.widget.TextView text;
    public final android.widget.NumberPicker firstPicker;
    public final android.widget.NumberPicker secondPicker;
    public final android.widget.ImageButton firstImageButton;
    public final android.widget.ImageButton secondImageButton;
    public final com.google.android.material.tabs.TabLayout tabs;

    /**
     * Stores each argument in the field at the same position and checks nothing, so a null view
     * passed here goes unnoticed.
     */
    public PickerTabsBinding(androidx.constraintlayout.widget.ConstraintLayout constraintLayout, android.widget.Button button, android.widget.TextView textView, android.widget.NumberPicker numberPicker, android.widget.NumberPicker numberPicker2, android.widget.ImageButton imageButton, android.widget.ImageButton imageButton2, com.google.android.material.tabs.TabLayout tabLayout) {
        this.root = constraintLayout;
        this.button = button;
        this.text = textView;
        this.firstPicker = numberPicker;
        this.secondPicker = numberPicker2;
        this.firstImageButton = imageButton;
        this.secondImageButton = imageButton2;
        this.tabs = tabLayout;
    }

    /**
     * The root is cast to ConstraintLayout only in the final return, after all seven children were
     * found, so a root of another type throws ClassCastException.
     */
    public static PickerTabsBinding bind(android.view.View view) {
        // i is set to each id just before its lookup, so the exception names the lookup that
        // failed; if the tab layout is absent, i holds the seventh id.
        int i = 2131361956;
        android.widget.Button button = (android.widget.Button) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131361956);
        if (button != null) {
            i = 2131362052;
            android.widget.TextView textView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362052);
            if (textView != null) {
                i = 2131362252;
                android.widget.NumberPicker numberPicker = (android.widget.NumberPicker) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362252);
                if (numberPicker != null) {
                    i = 2131362443;
                    android.widget.NumberPicker numberPicker2 = (android.widget.NumberPicker) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362443);
                    if (numberPicker2 != null) {
                        i = 2131362507;
                        android.widget.ImageButton imageButton = (android.widget.ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362507);
                        if (imageButton != null) {
                            i = 2131362633;
                            android.widget.ImageButton imageButton2 = (android.widget.ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362633);
                            if (imageButton2 != null) {
                                i = 2131362845;
                                com.google.android.material.tabs.TabLayout tabLayout = (com.google.android.material.tabs.TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362845);
                                if (tabLayout != null) {
                                    return new PickerTabsBinding((androidx.constraintlayout.widget.ConstraintLayout) view, button, textView, numberPicker, numberPicker2, imageButton, imageButton2, tabLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id in i into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

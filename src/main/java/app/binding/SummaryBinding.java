/*
 * Finds and holds the children of a constraint-layout view: five text views, four plain views and
 * the root. bind looks up eleven ids in a fixed order and requires two barriers to be present
 * without keeping them. It passes the other nine views to the constructor in the order they were
 * found. The first missing id stops the search with a NullPointerException that names it.
 */
package app.binding;

public final class SummaryBinding implements viewbinding.ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.view.View firstView;
    public final android.widget.TextView firstText;
    public final android.widget.TextView secondText;
    public final android.view.View secondView;
    public final android.widget.TextView thirdText;
    public final android.view.View thirdView;
    public final android.widget.TextView fourthText;
    public final android.widget.TextView fifthText;
    public final android.view.View fourthView;

    /**
     * Stores the arguments in the fields' declaration order, so the nth text view bind finds
     * becomes the nth text field; for example, the fourth text view found lands in fourthText.
     */
    public SummaryBinding(androidx.constraintlayout.widget.ConstraintLayout constraintLayout, android.view.View view, android.widget.TextView textView, android.widget.TextView textView2, android.view.View view2, android.widget.TextView textView3, android.view.View view3, android.widget.TextView textView4, android.widget.TextView textView5, android.view.View view4) {
        this.root = constraintLayout;
        this.firstView = view;
        this.firstText = textView;
        this.secondText = textView2;
        this.secondView = view2;
        this.thirdText = textView3;
        this.thirdView = view3;
        this.fourthText = textView4;
        this.fifthText = textView5;
        this.fourthView = view4;
    }

    /**
     * Each lookup is nested in the one before, so it runs only after all earlier ones succeeded; a
     * layout missing several ids reports only the first.
     */
    public static SummaryBinding bind(android.view.View view) {
        // i tracks the id being looked up so the exception can name it; if the second barrier is
        // absent, i holds the tenth id when the search stops.
        int i = 2131363026;
        // The first barrier is checked for presence only; no field keeps it, and the nine kept
        // children all come after it.
        if (((androidx.constraintlayout.widget.Barrier) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363026)) != null) {
            i = 2131363027;
            android.view.View childView = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363027);
            if (childView != null) {
                i = 2131363028;
                android.widget.TextView textView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363028);
                if (textView != null) {
                    i = 2131363029;
                    android.widget.TextView textView2 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363029);
                    if (textView2 != null) {
                        i = 2131363030;
                        android.view.View childView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363030);
                        if (childView2 != null) {
                            i = 2131363031;
                            android.widget.TextView textView3 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363031);
                            if (textView3 != null) {
                                i = 2131363032;
                                android.view.View childView3 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363032);
                                if (childView3 != null) {
                                    i = 2131363033;
                                    android.widget.TextView textView4 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363033);
                                    if (textView4 != null) {
                                        i = 2131363034;
                                        android.widget.TextView textView5 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363034);
                                        if (textView5 != null) {
                                            i = 2131363035;
                                            // The second barrier, like the first, must exist but
                                            // is dropped, so fourthView comes from the eleventh
                                            // and last lookup.
                                            if (((androidx.constraintlayout.widget.Barrier) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363035)) != null) {
                                                i = 2131363036;
                                                android.view.View childView4 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363036);
                                                if (childView4 != null) {
                                                    // The root is cast to ConstraintLayout only here.
                                                    // The views follow lookup order with both barriers
                                                    // skipped: childView goes to firstView, textView to
                                                    // firstText, and so on through childView4 to
                                                    // fourthView.
                                                    return new SummaryBinding((androidx.constraintlayout.widget.ConstraintLayout) view, childView, textView, textView2, childView2, textView3, childView3, textView4, textView5, childView4);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns i into the failing id's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

/*
 * Finds and holds the children of a constraint-layout view with many parts: ten text views, five
 * plain views, two images and two constraint groups, plus the root. bind looks up twenty-two ids
 * in a fixed order, each nested in the last, and keeps nineteen of them. A barrier, an image and a
 * text view are only checked for presence. The constructor stores its twenty arguments in field
 * order, and the first id not found stops bind with a NullPointerException that names it.
 */
package app.binding;

public final class TripDetailsBinding implements viewbinding.ViewBinding {
    /**
     * Set from the inflated view itself, which bind casts to ConstraintLayout only after every
     * child was found.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * Filled from the second lookup in bind, the first child that is kept, since the first lookup
     * is a barrier that is only checked.
     */
    public final android.view.View firstView;
    /**
     * firstText through fourthText come from the third to sixth lookups, in that order.
     */
    public final android.widget.TextView firstText;
    public final android.widget.TextView secondText;
    public final android.widget.TextView thirdText;
    public final android.widget.TextView fourthText;
    public final android.view.View secondView;
    /**
     * From the eighth lookup. secondImage comes from the twelfth, while the image found at the
     * eighteenth lookup is checked and dropped.
     */
    public final android.widget.ImageView firstImage;
    public final android.view.View thirdView;
    /**
     * From the tenth lookup. As a ConstraintLayout Group, its visibility setting applies to every
     * view it references.
     */
    public final androidx.constraintlayout.widget.Group firstGroup;
    public final android.widget.TextView fifthText;
    public final android.widget.ImageView secondImage;
    public final android.widget.TextView sixthText;
    public final android.widget.TextView seventhText;
    public final android.view.View fourthView;
    /**
     * From the sixteenth lookup, the second and last Group that bind finds.
     */
    public final androidx.constraintlayout.widget.Group secondGroup;
    public final android.widget.TextView eighthText;
    /**
     * From the nineteenth lookup, which comes right after the image that is checked but not kept.
     */
    public final android.view.View fifthView;
    public final android.widget.TextView ninthText;
    /**
     * From the twenty-second and last lookup; the text view found at the twenty-first is checked
     * and dropped.
     */
    public final android.widget.TextView tenthText;

    /**
     * Stores each argument in the field declared at the same position, with no checks. The type at
     * each position has to match bind's call; for example, the eighth argument is the first
     * ImageView.
     */
    public TripDetailsBinding(androidx.constraintlayout.widget.ConstraintLayout constraintLayout, android.view.View view, android.widget.TextView textView, android.widget.TextView textView2, android.widget.TextView textView3, android.widget.TextView textView4, android.view.View view2, android.widget.ImageView imageView, android.view.View view3, androidx.constraintlayout.widget.Group group, android.widget.TextView textView5, android.widget.ImageView imageView2, android.widget.TextView textView6, android.widget.TextView textView7, android.view.View view4, androidx.constraintlayout.widget.Group group2, android.widget.TextView textView8, android.view.View view5, android.widget.TextView textView9, android.widget.TextView textView10) {
        this.root = constraintLayout;
        this.firstView = view;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.secondView = view2;
        this.firstImage = imageView;
        this.thirdView = view3;
        this.firstGroup = group;
        this.fifthText = textView5;
        this.secondImage = imageView2;
        this.sixthText = textView6;
        this.seventhText = textView7;
        this.fourthView = view4;
        this.secondGroup = group2;
        this.eighthText = textView8;
        this.fifthView = view5;
        this.ninthText = textView9;
        this.tenthText = textView10;
    }

    /**
     * The nesting means each lookup runs only after all earlier ones succeeded, so a layout
     * missing several ids reports only the first of them.
     */
    public static TripDetailsBinding bind(android.view.View view) {
        // i is set to each id just before its lookup; if the third image is missing, for example,
        // i holds the eighteenth id when the search stops.
        int i = 2131363004;
        // The barrier is required but not kept; no field or constructor argument receives it.
        if (((androidx.constraintlayout.widget.Barrier) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363004)) != null) {
            i = 2131363005;
            android.view.View childView = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363005);
            if (childView != null) {
                i = 2131363006;
                android.widget.TextView textView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363006);
                if (textView != null) {
                    i = 2131363007;
                    android.widget.TextView textView2 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363007);
                    if (textView2 != null) {
                        i = 2131363008;
                        android.widget.TextView textView3 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363008);
                        if (textView3 != null) {
                            i = 2131363009;
                            android.widget.TextView textView4 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363009);
                            if (textView4 != null) {
                                i = 2131363010;
                                android.view.View childView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363010);
                                if (childView2 != null) {
                                    i = 2131363011;
                                    android.widget.ImageView imageView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363011);
                                    if (imageView != null) {
                                        i = 2131363012;
                                        android.view.View childView3 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363012);
                                        if (childView3 != null) {
                                            i = 2131363013;
                                            // Casting a found view to Group, ImageView or TextView
                                            // throws ClassCastException if the layout holds
                                            // another type under that id, before any
                                            // NullPointerException could arise.
                                            androidx.constraintlayout.widget.Group group = (androidx.constraintlayout.widget.Group) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363013);
                                            if (group != null) {
                                                i = 2131363014;
                                                android.widget.TextView textView5 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363014);
                                                if (textView5 != null) {
                                                    i = 2131363015;
                                                    android.widget.ImageView imageView2 = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363015);
                                                    if (imageView2 != null) {
                                                        i = 2131363016;
                                                        android.widget.TextView textView6 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363016);
                                                        if (textView6 != null) {
                                                            i = 2131363017;
                                                            android.widget.TextView textView7 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363017);
                                                            if (textView7 != null) {
                                                                i = 2131363018;
                                                                android.view.View childView4 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363018);
                                                                if (childView4 != null) {
                                                                    i = 2131363019;
                                                                    androidx.constraintlayout.widget.Group group2 = (androidx.constraintlayout.widget.Group) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363019);
                                                                    if (group2 != null) {
                                                                        i = 2131363020;
                                                                        android.widget.TextView textView8 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363020);
                                                                        if (textView8 != null) {
                                                                            i = 2131363021;
                                                                            // This image must exist but is dropped, so fifthView
                                                                            // comes from the next lookup.
                                                                            if (((android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363021)) != null) {
                                                                                i = 2131363022;
                                                                                android.view.View childView5 = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363022);
                                                                                if (childView5 != null) {
                                                                                    i = 2131363023;
                                                                                    android.widget.TextView textView9 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363023);
                                                                                    if (textView9 != null) {
                                                                                        i = 2131363024;
                                                                                        // Like the image above, this text view is checked
                                                                                        // and dropped; tenthText comes from the lookup after
                                                                                        // it.
                                                                                        if (((android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363024)) != null) {
                                                                                            i = 2131363025;
                                                                                            android.widget.TextView textView10 = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363025);
                                                                                            if (textView10 != null) {
                                                                                                // The root is cast to ConstraintLayout only here,
                                                                                                // after all twenty-two lookups succeeded; the
                                                                                                // nineteen kept views follow in lookup order with
                                                                                                // the three checked-only views left out.
                                                                                                return new TripDetailsBinding((androidx.constraintlayout.widget.ConstraintLayout) view, childView, textView, textView2, textView3, textView4, childView2, imageView, childView3, group, textView5, imageView2, textView6, textView7, childView4, group2, textView8, childView5, textView9, textView10);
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
        // Reached when any lookup returns null; getResourceName turns i, the id that failed, into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

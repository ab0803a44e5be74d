/*
 * Holds the views of three different layouts under one shared set of field names: bindFull,
 * bindCompact and a third constructor each fill the fields with different widgets. The two bind
 * methods look children up by resource id through ViewFinder and check some views only for
 * presence, then drop them. On a missing view they throw NullPointerException naming the first
 * missing id. Fields typed View or Object let each constructor store different types, and the
 * casting getters match what bindCompact stores.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import no.calvadex.mobile.view.module.LocationRow;
import no.calvadex.mobile.view.module.ticketMachine.LabeledNumberPicker;

import views.ViewFinder;

import viewbinding.ViewBinding;

public final class LocationPickerBinding implements ViewBinding {
    /**
     * The layout root for the first two constructors. The third stores its LinearLayout argument
     * here and does not keep the FrameLayout.
     */
    public final ViewGroup bottom;
    public final View end;
    /**
     * endLabel, endPicker and endRow are typed Object because the third constructor puts nested
     * RootBinding objects, not views, in them.
     */
    public final Object endLabel;
    public final Object endPicker;
    public final Object endRow;
    public final View start;
    public final View startLabel;
    public final View startPicker;
    public final View startRow;
    public final TextView subtitle;
    public final TextView title;

    /**
     * Used by bindCompact, with the ConstraintLayout as bottom. The two plain views go to
     * startLabel and startPicker. The text views in between and after them go to start, startRow,
     * end, endLabel, endPicker and endRow.
     */
    public LocationPickerBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, View view, TextView textView4, TextView textView5, View view2, TextView textView6, TextView textView7, TextView textView8) {
        this.bottom = constraintLayout;
        this.title = textView;
        this.subtitle = textView2;
        this.start = textView3;
        this.startLabel = view;
        this.startRow = textView4;
        this.end = textView5;
        this.startPicker = view2;
        this.endLabel = textView6;
        this.endPicker = textView7;
        this.endRow = textView8;
    }

    /**
     * Used by bindFull. The two Groups go to start and end, so those fields hold non-text views
     * here. The eight TextViews fill title, subtitle, startLabel, startRow, startPicker, endLabel,
     * endPicker and endRow in order.
     */
    public LocationPickerBinding(ConstraintLayout constraintLayout, Group group, TextView textView, TextView textView2, TextView textView3, TextView textView4, Group group2, TextView textView5, TextView textView6, TextView textView7, TextView textView8) {
        this.bottom = constraintLayout;
        this.start = group;
        this.title = textView;
        this.subtitle = textView2;
        this.startLabel = textView3;
        this.startRow = textView4;
        this.end = group2;
        this.startPicker = textView5;
        this.endLabel = textView6;
        this.endPicker = textView7;
        this.endRow = textView8;
    }

    /**
     * Checks fifteen children in one fixed order, nesting each lookup inside the previous success.
     * Three ImageViews and two untyped views are only checked, while two Groups and eight
     * TextViews are passed on. i is set to each id just before its lookup, so a null result leaves
     * that id for the message. The root must be a ConstraintLayout or the cast throws
     * ClassCastException.
     */
    public static LocationPickerBinding bindFull(View view) {
        int i = 2131362989;
        if (((ImageView) ViewFinder.findChildView(view, 2131362989)) != null) {
            i = 2131362990;
            Group group = (Group) ViewFinder.findChildView(view, 2131362990);
            if (group != null) {
                i = 2131362991;
                TextView textView = (TextView) ViewFinder.findChildView(view, 2131362991);
                if (textView != null) {
                    i = 2131362992;
                    TextView textView2 = (TextView) ViewFinder.findChildView(view, 2131362992);
                    if (textView2 != null) {
                        i = 2131362993;
                        if (ViewFinder.findChildView(view, 2131362993) != null) {
                            i = 2131362994;
                            TextView textView3 = (TextView) ViewFinder.findChildView(view, 2131362994);
                            if (textView3 != null) {
                                i = 2131362995;
                                if (ViewFinder.findChildView(view, 2131362995) != null) {
                                    i = 2131362996;
                                    TextView textView4 = (TextView) ViewFinder.findChildView(view, 2131362996);
                                    if (textView4 != null) {
                                        i = 2131362997;
                                        if (((ImageView) ViewFinder.findChildView(view, 2131362997)) != null) {
                                            i = 2131362998;
                                            Group group2 = (Group) ViewFinder.findChildView(view, 2131362998);
                                            if (group2 != null) {
                                                i = 2131362999;
                                                TextView textView5 = (TextView) ViewFinder.findChildView(view, 2131362999);
                                                if (textView5 != null) {
                                                    i = 2131363000;
                                                    TextView textView6 = (TextView) ViewFinder.findChildView(view, 2131363000);
                                                    if (textView6 != null) {
                                                        i = 2131363001;
                                                        TextView textView7 = (TextView) ViewFinder.findChildView(view, 2131363001);
                                                        if (textView7 != null) {
                                                            i = 2131363002;
                                                            if (((ImageView) ViewFinder.findChildView(view, 2131363002)) != null) {
                                                                i = 2131363003;
                                                                TextView textView8 = (TextView) ViewFinder.findChildView(view, 2131363003);
                                                                if (textView8 != null) {
                                                                    return new LocationPickerBinding((ConstraintLayout) view, group, textView, textView2, textView3, textView4, group2, textView5, textView6, textView7, textView8);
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
        // Reached from any failed lookup; getResourceName turns the id held in i into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Checks eleven children in id order. The first, a Barrier, is only checked for presence. The
     * untyped views r and r2 become startLabel and startPicker, and the eight TextViews are passed
     * on. Example: if every lookup before 2131363045 succeeds and that one returns null, i still
     * holds 2131363045 and the message names it.
     */
    public static LocationPickerBinding bindCompact(View view) {
        int i = 2131363039;
        if (((Barrier) ViewFinder.findChildView(view, 2131363039)) != null) {
            i = 2131363040;
            TextView textView = (TextView) ViewFinder.findChildView(view, 2131363040);
            if (textView != null) {
                i = 2131363041;
                TextView textView2 = (TextView) ViewFinder.findChildView(view, 2131363041);
                if (textView2 != null) {
                    i = 2131363042;
                    TextView textView3 = (TextView) ViewFinder.findChildView(view, 2131363042);
                    if (textView3 != null) {
                        i = 2131363043;
                        View r = ViewFinder.findChildView(view, 2131363043);
                        if (r != null) {
                            i = 2131363044;
                            TextView textView4 = (TextView) ViewFinder.findChildView(view, 2131363044);
                            if (textView4 != null) {
                                i = 2131363045;
                                TextView textView5 = (TextView) ViewFinder.findChildView(view, 2131363045);
                                if (textView5 != null) {
                                    i = 2131363046;
                                    View r2 = ViewFinder.findChildView(view, 2131363046);
                                    if (r2 != null) {
                                        i = 2131363047;
                                        TextView textView6 = (TextView) ViewFinder.findChildView(view, 2131363047);
                                        if (textView6 != null) {
                                            i = 2131363048;
                                            TextView textView7 = (TextView) ViewFinder.findChildView(view, 2131363048);
                                            if (textView7 != null) {
                                                i = 2131363049;
                                                TextView textView8 = (TextView) ViewFinder.findChildView(view, 2131363049);
                                                if (textView8 != null) {
                                                    return new LocationPickerBinding((ConstraintLayout) view, textView, textView2, textView3, r, textView4, textView5, r2, textView6, textView7, textView8);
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Takes the views of a third layout, with two LocationRows, a LabeledNumberPicker and three
     * nested RootBindings. The FrameLayout and ImageView arguments are not stored. The two
     * location rows go to startRow and end.
     */
    public LocationPickerBinding(FrameLayout frameLayout, LinearLayout linearLayout, LocationRow locationRow, LinearLayout linearLayout2, LabeledNumberPicker labeledNumberPicker, RootBinding rootBinding, TextView textView, RootBinding rootBinding2, ImageView imageView, RootBinding rootBinding3, LinearLayout linearLayout3, LocationRow locationRow2, TextView textView2) {
        this.bottom = linearLayout;
        this.startRow = locationRow;
        this.start = linearLayout2;
        this.startPicker = labeledNumberPicker;
        this.endLabel = rootBinding;
        this.title = textView;
        this.endPicker = rootBinding2;
        this.endRow = rootBinding3;
        this.startLabel = linearLayout3;
        this.end = locationRow2;
        this.subtitle = textView2;
    }

    // The stage end row (bindCompact) under its own names. Its lookups run in the order of the
    // row's ids: start is the hidden measure text, startLabel the line, endLabel and endPicker
    // the stage end time and its second line, endRow the tariff zone text.

    public View getRoot() {
        return bottom;
    }

    /**
     * Throws ClassCastException on a bindFull or third-constructor binding, where start holds a
     * Group or a LinearLayout.
     */
    public TextView getStartLocation() {
        return (TextView) start;
    }

    /**
     * Returns the untyped view as is, so no cast can fail here, whichever constructor built the
     * binding.
     */
    public View getEndLocation() {
        return startLabel;
    }

    /**
     * Works for bindCompact and bindFull bindings, which both store a TextView here. The third
     * constructor stores a RootBinding, so the cast throws.
     */
    public TextView getTicketPanel() {
        return (TextView) endLabel;
    }

    /**
     * Same as getTicketPanel: a TextView after either bind method, a RootBinding from the third
     * constructor.
     */
    public TextView getFromPanel() {
        return (TextView) endPicker;
    }

    public TextView getToPanel() {
        return (TextView) endRow;
    }
}

/*
 * Holds views from several layouts in nine shared slots, mostly typed View or Object, with one
 * constructor per layout deciding which view goes where. bind builds the message card: it finds
 * nine children of a FrameLayout root by id and passes them to the constructor that takes two
 * texts, progress bars and buttons, without keeping the root. The typed getters cast the slots
 * back to what that constructor stored, so they fit only bindings made by bind or that
 * constructor. A failed lookup ends in a NullPointerException naming the id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import no.calvadex.mobile.view.module.LocationRow;
import no.calvadex.mobile.view.zoneMap.ZoneMapView;

public final class ZoneMapBinding implements viewbinding.ViewBinding {
    /**
     * mainView, thirdSlot, fourthSlot and fifthSlot take any view, while firstSlot, secondSlot and
     * sixthSlot also take included or root bindings; what each slot holds depends on the
     * constructor used.
     */
    public final android.view.View mainView;
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;
    public final Object firstSlot;
    public final Object secondSlot;
    public final android.view.View thirdSlot;
    public final android.view.View fourthSlot;
    public final android.view.View fifthSlot;
    public final Object sixthSlot;

    /**
     * Here firstSlot holds the linear layout, so getProgress, which casts firstSlot to
     * ProgressBar, throws ClassCastException on a binding built this way.
     */
    public ZoneMapBinding(android.widget.LinearLayout linearLayout, android.widget.TextView textView, android.widget.TextView textView2, android.widget.TextView textView3, android.widget.TextView textView4, android.widget.Button button, android.widget.Button button2, android.widget.TextView textView5, android.widget.TextView textView6) {
        this.firstSlot = linearLayout;
        this.title = textView;
        this.subtitle = textView2;
        this.secondSlot = textView3;
        this.mainView = textView4;
        this.thirdSlot = button;
        this.fourthSlot = button2;
        this.fifthSlot = textView5;
        this.sixthSlot = textView6;
    }

    /**
     * The constructor bind calls: views arrive in bind's lookup order and land in the slots the
     * getters read, for example the second progress bar in fourthSlot for getPanel.
     */
    public ZoneMapBinding(android.widget.TextView textView, android.widget.TextView textView2, android.widget.ProgressBar progressBar, android.widget.TextView textView3, android.widget.Button button, android.widget.Button button2, android.widget.ProgressBar progressBar2, android.widget.TextView textView4, android.widget.TextView textView5) {
        this.title = textView;
        this.subtitle = textView2;
        this.firstSlot = progressBar;
        this.secondSlot = textView3;
        this.mainView = button;
        this.thirdSlot = button2;
        this.fourthSlot = progressBar2;
        this.fifthSlot = textView4;
        this.sixthSlot = textView5;
    }

    /**
     * The image goes to mainView, the constraint layout to secondSlot, the frame layout to
     * thirdSlot and the included binding to firstSlot; the three trailing text views fill the
     * fourth to sixth slots.
     */
    public ZoneMapBinding(android.widget.ImageView imageView, android.widget.TextView textView, android.widget.TextView textView2, androidx.constraintlayout.widget.ConstraintLayout constraintLayout, android.widget.FrameLayout frameLayout, IncludedLayoutBinding includedBinding, android.widget.TextView textView3, android.widget.TextView textView4, android.widget.TextView textView5) {
        this.mainView = imageView;
        this.title = textView;
        this.subtitle = textView2;
        this.secondSlot = constraintLayout;
        this.thirdSlot = frameLayout;
        this.firstSlot = includedBinding;
        this.fourthSlot = textView3;
        this.fifthSlot = textView4;
        this.sixthSlot = textView5;
    }

    /** The same layout as above where the included part comes wrapped as a {@link RootBinding} (the suggestion card). */
    public ZoneMapBinding(android.widget.ImageView imageView, android.widget.TextView textView, android.widget.TextView textView2, androidx.constraintlayout.widget.ConstraintLayout constraintLayout, android.widget.FrameLayout frameLayout, RootBinding rootBinding, android.widget.TextView textView3, android.widget.TextView textView4, android.widget.TextView textView5) {
        this.mainView = imageView;
        this.title = textView;
        this.subtitle = textView2;
        this.secondSlot = constraintLayout;
        this.thirdSlot = frameLayout;
        this.firstSlot = rootBinding;
        this.fourthSlot = textView3;
        this.fifthSlot = textView4;
        this.sixthSlot = textView5;
    }

    /**
     * The image goes to mainView, the two frame layouts to thirdSlot and fourthSlot, the relative
     * layout to fifthSlot, and the three included bindings to the Object slots first, second and
     * sixth.
     */
    public ZoneMapBinding(IncludedLayoutBinding includedBinding, TextView textView, ImageView imageView, FrameLayout frameLayout, RelativeLayout relativeLayout, FrameLayout frameLayout2, TextView textView2, IncludedLayoutBinding includedBinding2, IncludedLayoutBinding includedBinding3) {
        this.firstSlot = includedBinding;
        this.title = textView;
        this.mainView = imageView;
        this.thirdSlot = frameLayout;
        this.fifthSlot = relativeLayout;
        this.fourthSlot = frameLayout2;
        this.subtitle = textView2;
        this.secondSlot = includedBinding2;
        this.sixthSlot = includedBinding3;
    }

    /**
     * The same slots as the constructor above, for a layout whose borders and progress are kept
     * as root holders.
     */
    public ZoneMapBinding(RootBinding bottomBorder, TextView textView, ImageView imageView, FrameLayout frameLayout, RelativeLayout relativeLayout, FrameLayout frameLayout2, TextView textView2, RootBinding topBorder, RootBinding progress) {
        this.firstSlot = bottomBorder;
        this.title = textView;
        this.mainView = imageView;
        this.thirdSlot = frameLayout;
        this.fifthSlot = relativeLayout;
        this.fourthSlot = frameLayout2;
        this.subtitle = textView2;
        this.secondSlot = topBorder;
        this.sixthSlot = progress;
    }

    /**
     * The two location rows go to thirdSlot and sixthSlot, the three linear layouts to mainView,
     * fourthSlot and fifthSlot, and both included bindings to firstSlot and secondSlot.
     */
    public ZoneMapBinding(FrameLayout frameLayout, LinearLayout linearLayout, LocationRow locationRow, IncludedLayoutBinding includedBinding, LinearLayout linearLayout2, IncludedLayoutBinding includedBinding2, TextView textView, ImageView imageView, LinearLayout linearLayout3, LocationRow locationRow2, TextView textView2) {
        this.mainView = linearLayout;
        this.thirdSlot = locationRow;
        this.firstSlot = includedBinding;
        this.fourthSlot = linearLayout2;
        this.secondSlot = includedBinding2;
        this.title = textView;
        this.fifthSlot = linearLayout3;
        this.sixthSlot = locationRow2;
        this.subtitle = textView2;
    }

    /**
     * Seven text views fill title through fifthSlot in order, and the zone map view goes to
     * sixthSlot, the last Object slot.
     */
    public ZoneMapBinding(ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, ZoneMapView zoneMapView) {
        this.mainView = imageView;
        this.title = textView;
        this.subtitle = textView2;
        this.firstSlot = textView3;
        this.secondSlot = textView4;
        this.thirdSlot = textView5;
        this.fourthSlot = textView6;
        this.fifthSlot = textView7;
        this.sixthSlot = zoneMapView;
    }

    // The message card (bind()) under the names its error-state handlers use; the views of each
    // kind are taken in the order of the constructor.

    public android.widget.TextView getTitleView() {
        return title;
    }

    public android.widget.TextView getSubtitleView() {
        return subtitle;
    }

    public android.widget.Button getPrimaryButton() {
        // mainView is the first button bind finds; the cast is needed because the slot is typed
        // View.
        return (android.widget.Button) mainView;
    }

    public android.widget.Button getSecondaryButton() {
        return (android.widget.Button) thirdSlot;
    }

    public android.widget.TextView getTimeView() {
        // secondSlot holds the text view found right after the first progress bar.
        return (android.widget.TextView) secondSlot;
    }

    public android.widget.TextView getErrorView() {
        // fifthSlot holds the text view found right after the second progress bar.
        return (android.widget.TextView) fifthSlot;
    }

    public android.widget.TextView getProgressLabel() {
        // sixthSlot holds the last text view bind finds.
        return (android.widget.TextView) sixthSlot;
    }

    /** The indeterminate progress bar. */
    public android.widget.ProgressBar getProgress() {
        // firstSlot holds the first progress bar bind finds; after the linear-layout or the
        // seven-text constructor it holds no ProgressBar, and this cast throws.
        return (android.widget.ProgressBar) firstSlot;
    }

    /** The determinate (download) progress bar. */
    public android.widget.ProgressBar getPanel() {
        // fourthSlot holds the second progress bar bind finds.
        return (android.widget.ProgressBar) fourthSlot;
    }

    /**
     * Looks up nine ids in a fixed order, each lookup nested so it runs only after the previous
     * one succeeded; all nine found views are kept.
     */
    public static ZoneMapBinding bind(View view) {
        // i names the id in progress; if the second button is missing, i holds the sixth id when
        // the exception is built.
        int i = 2131362435;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362435);
        if (textView != null) {
            i = 2131362496;
            TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362496);
            if (textView2 != null) {
                // The root has to be a FrameLayout, or this cast throws ClassCastException after
                // only two lookups; the root itself is not passed to the constructor.
                FrameLayout frameLayout = (FrameLayout) view;
                i = 2131362644;
                ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362644);
                if (progressBar != null) {
                    i = 2131362645;
                    TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362645);
                    if (textView3 != null) {
                        i = 2131362698;
                        Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362698);
                        if (button != null) {
                            i = 2131362761;
                            Button button2 = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362761);
                            if (button2 != null) {
                                i = 2131362796;
                                ProgressBar progressBar2 = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362796);
                                if (progressBar2 != null) {
                                    i = 2131362797;
                                    TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362797);
                                    if (textView4 != null) {
                                        i = 2131362908;
                                        TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131362908);
                                        if (textView5 != null) {
                                            // The order matches the constructor's parameters: the
                                            // two progress bars go to firstSlot and fourthSlot,
                                            // and the two buttons to mainView and thirdSlot.
                                            return new ZoneMapBinding(textView, textView2, progressBar, textView3, button, button2, progressBar2, textView4, textView5);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a lookup returns null; getResourceName turns i into the missing id's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

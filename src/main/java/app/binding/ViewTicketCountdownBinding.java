/*
 * Wraps the view_ticket_countdown layout's root with its five flippers and two sections. bind
 * checks that every id resolves under the root before the private constructor looks the views up
 * again and stores them. Each public field is therefore non-null once bind returns.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import no.calvadex.mobile.R;

import viewbinding.ViewBinding;

/**
 * Holds the view_ticket_countdown layout: the two sections that hide in turn and the flippers the
 * countdown animates.
 */
public final class ViewTicketCountdownBinding implements ViewBinding {
    public final ViewFlipper animator;
    public final ViewFlipper finishFlipper;
    public final ViewFlipper overflowAnimator;
    public final ViewFlipper resetAnimator;
    public final ViewFlipper secondSectionAnimator;
    public final LinearLayout firstSection;
    public final LinearLayout secondSection;
    private final LinearLayout rootView;

    /**
     * Reached only through bind, whose checks guarantee that every lookup here finds its view.
     */
    private ViewTicketCountdownBinding(LinearLayout rootView, View view) {
        this.rootView = rootView;
        this.animator = view.findViewById(R.id.animator);
        this.finishFlipper = view.findViewById(R.id.finishFlipper);
        this.overflowAnimator = view.findViewById(R.id.overflowAnimator);
        this.resetAnimator = view.findViewById(R.id.resetAnimator);
        this.secondSectionAnimator = view.findViewById(R.id.secondSectionAnimator);
        this.firstSection = view.findViewById(R.id.firstSection);
        this.secondSection = view.findViewById(R.id.secondSection);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks the views up in [view], the layout's root; a missing one throws. */
    public static ViewTicketCountdownBinding bind(View view) {
        // The check follows this order, so when several views are missing the exception names the
        // first of them in this list.
        int[] ids = {R.id.animator, R.id.finishFlipper, R.id.overflowAnimator, R.id.resetAnimator,
                R.id.secondSectionAnimator, R.id.firstSection, R.id.secondSection};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // The cast needs the root to be a LinearLayout; a root of any other type throws
        // ClassCastException here, after all seven views were found.
        return new ViewTicketCountdownBinding((LinearLayout) view, view);
    }
}

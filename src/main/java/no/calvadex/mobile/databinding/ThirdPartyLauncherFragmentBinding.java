/*
 * Holds the third-party launcher screen's nine views: the root layout, the trip content with its
 * from and to stop texts and time, the container of action rows, and the secondary button. The
 * static bind() takes the layout's root and looks up eight children by id in a fixed order. The
 * root itself is not looked up but is the passed view cast to LinearLayout. The first child that
 * is missing stops the lookups and throws a NullPointerException naming that child's id.
 */
package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the third-party launcher screen: the trip's content (the from and to stops with their
 * details, and the time), the container of the product rows and the secondary products button.
 */
public final class ThirdPartyLauncherFragmentBinding implements ViewBinding {
    /**
     * The view handed to bind(), so the layout's root element must be a LinearLayout; no id lookup
     * produces this field.
     */
    public final LinearLayout root;
    public final LinearLayout content;
    public final TextView fromStopName;
    public final TextView fromStopDetails;
    public final TextView toStopName;
    public final TextView toStopDetails;
    public final TextView timeText;
    public final LinearLayout actionsContainer;
    public final Button secondaryButton;

    /**
     * The parameter order matches the call in bind(): root first, then the children in lookup
     * order. Several parameters share the type TextView, so swapped arguments would still compile.
     */
    public ThirdPartyLauncherFragmentBinding(LinearLayout root, LinearLayout content, TextView fromStopName,
                                             TextView fromStopDetails, TextView toStopName, TextView toStopDetails,
                                             TextView timeText, LinearLayout actionsContainer, Button secondaryButton) {
        this.root = root;
        this.content = content;
        this.fromStopName = fromStopName;
        this.fromStopDetails = fromStopDetails;
        this.toStopName = toStopName;
        this.toStopDetails = toStopDetails;
        this.timeText = timeText;
        this.actionsContainer = actionsContainer;
        this.secondaryButton = secondaryButton;
    }

    /** Looks the views up under {@code view} (the layout's root); the first one missing throws, naming its id. */
    public static ThirdPartyLauncherFragmentBinding bind(View view) {
        // id is reassigned before each lookup so the final throw reports the one that failed. For
        // example, if content and both stops' names and details are found but time_text is
        // missing, the check on timeText fails and the message names R.id.time_text.
        int id = R.id.content;
        LinearLayout content = (LinearLayout) ViewFinder.findChildView(view, id);
        if (content != null) {
            id = R.id.from_stop_name;
            TextView fromStopName = (TextView) ViewFinder.findChildView(view, id);
            if (fromStopName != null) {
                id = R.id.from_stop_details;
                TextView fromStopDetails = (TextView) ViewFinder.findChildView(view, id);
                if (fromStopDetails != null) {
                    id = R.id.to_stop_name;
                    TextView toStopName = (TextView) ViewFinder.findChildView(view, id);
                    if (toStopName != null) {
                        id = R.id.to_stop_details;
                        TextView toStopDetails = (TextView) ViewFinder.findChildView(view, id);
                        if (toStopDetails != null) {
                            id = R.id.time_text;
                            TextView timeText = (TextView) ViewFinder.findChildView(view, id);
                            if (timeText != null) {
                                id = R.id.actions_container;
                                LinearLayout actionsContainer = (LinearLayout) ViewFinder.findChildView(view, id);
                                if (actionsContainer != null) {
                                    id = R.id.secondary_button;
                                    Button secondaryButton = (Button) ViewFinder.findChildView(view, id);
                                    if (secondaryButton != null) {
                                        // The root cast runs only after all eight lookups succeed,
                                        // so a root of another type throws ClassCastException here
                                        // and never produces the missing-view message.
                                        return new ThirdPartyLauncherFragmentBinding((LinearLayout) view, content,
                                                fromStopName, fromStopDetails, toStopName, toStopDetails, timeText,
                                                actionsContainer, secondaryButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check, with id naming the child whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

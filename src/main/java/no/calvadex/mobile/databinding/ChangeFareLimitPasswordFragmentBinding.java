package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the fare limit password screen: the label telling the fare limit.
 */
public final class ChangeFareLimitPasswordFragmentBinding implements ViewBinding {
    public final TextView label;

    public ChangeFareLimitPasswordFragmentBinding(TextView label) {
        this.label = label;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static ChangeFareLimitPasswordFragmentBinding bind(View view) {
        int id = R.id.label;
        TextView label = (TextView) ViewFinder.findChildView(view, id);
        if (label != null) {
            return new ChangeFareLimitPasswordFragmentBinding(label);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

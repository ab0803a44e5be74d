package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the payment notification settings screen: the group holding the settings rows.
 */
public final class PaymentNotificationSettingsFragmentBinding implements ViewBinding {
    public final LinearLayout listGrp;

    public PaymentNotificationSettingsFragmentBinding(LinearLayout listGrp) {
        this.listGrp = listGrp;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static PaymentNotificationSettingsFragmentBinding bind(View view) {
        int id = R.id.list_grp;
        LinearLayout listGrp = (LinearLayout) ViewFinder.findChildView(view, id);
        if (listGrp != null) {
            return new PaymentNotificationSettingsFragmentBinding(listGrp);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.activity.fragment.ListRestoreFragmentBinder;
import no.calvadex.mobile.view.module.CardNotificationPanel;
import no.calvadex.mobile.view.module.ElementButton;

import viewbinding.ViewBinding;

/**
 * Views of the restore list screen that the fragment uses: the customer-service text, the cloud
 * notification panel and the two restore rows (by app id, by phone number).
 */
public final class ListRestoreFragmentBinding implements ViewBinding {
    public final TextView callCsTxt;
    public final CardNotificationPanel cloudNotificationPanel;
    public final ElementButton restoreAppIdRow;
    public final ElementButton restorePhoneNumberRow;
    /** The headline over the restore options (info_txt). */
    public final TextView headlineTxt;
    /** The rows of the cloud backups, one per device (restore_cloud_layout). */
    public final LinearLayout cloudDeviceContainer;

    public ListRestoreFragmentBinding(TextView callCsTxt, CardNotificationPanel cloudNotificationPanel, TextView secondText,
                                      ElementButton restoreAppIdRow, LinearLayout buttonLayout, ElementButton restorePhoneNumberRow) {
        this.callCsTxt = callCsTxt;
        this.cloudNotificationPanel = cloudNotificationPanel;
        this.restoreAppIdRow = restoreAppIdRow;
        this.restorePhoneNumberRow = restorePhoneNumberRow;
        this.headlineTxt = secondText;
        this.cloudDeviceContainer = buttonLayout;
    }

    /**
     * Binds the layout's root view; ListRestoreFragmentBinder does the lookups and throws when a
     * view is missing.
     */
    public static ListRestoreFragmentBinding bind(View view) {
        return ListRestoreFragmentBinder.INSTANCE.invoke(view);
    }
}

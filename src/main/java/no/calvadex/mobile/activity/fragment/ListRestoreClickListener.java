/*
 * A click listener that sends the view and the stored fragment to one of two static
 * ListRestoreFragment handlers, chosen by the action code.
 */
package no.calvadex.mobile.activity.fragment;

import android.view.View;

public final class ListRestoreClickListener implements View.OnClickListener {

    public ListRestoreClickListener(ListRestoreFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Code 0 picks onAppIdRestoreClick. Any other value picks onPhoneNumberRestoreClick.
        switch (action) {
            case 0:
                ListRestoreFragment.onAppIdRestoreClick(fragment, v);
                break;
            default:
                ListRestoreFragment.onPhoneNumberRestoreClick(fragment, v);
                break;
        }
    }

    public final int action;
    public final ListRestoreFragment fragment;
}

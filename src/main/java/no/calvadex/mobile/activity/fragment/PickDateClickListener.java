/*
 * A click listener whose action code picks one of two static PickDateFragment handlers for the
 * stored fragment and the clicked view.
 */
package no.calvadex.mobile.activity.fragment;

import android.view.View;

public final class PickDateClickListener implements View.OnClickListener {

    public PickDateClickListener(PickDateFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Code 0 goes to forwardOpenDatePicker. Any other value goes to forwardFinishWithTime.
        switch (action) {
            case 0:
                PickDateFragment.forwardOpenDatePicker(fragment, v);
                break;
            default:
                PickDateFragment.forwardFinishWithTime(fragment, v);
                break;
        }
    }

    public final int action;
    public final PickDateFragment fragment;
}

/*
 * One click listener class serves several email-registration controls. The action code fixed at
 * construction picks which static EmailRegistrationFragment handler receives the stored fragment
 * and the clicked view.
 */
package no.calvadex.mobile.activity.fragment;

import android.view.View;

public final class EmailRegistrationClickListener implements View.OnClickListener {

    public EmailRegistrationClickListener(EmailRegistrationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0, 1 and 2 each pick their own handler; any other value, such as 3 or -1, reaches
        // onPrivacyPolicyClick.
        switch (action) {
            case 0:
                EmailRegistrationFragment.onRemoveEmailClick(fragment, v);
                break;
            case 1:
                EmailRegistrationFragment.onAddEmailClick(fragment, v);
                break;
            case 2:
                EmailRegistrationFragment.onChangeEmailClick(fragment, v);
                break;
            default:
                EmailRegistrationFragment.onPrivacyPolicyClick(fragment, v);
                break;
        }
    }

    public final int action;
    public final EmailRegistrationFragment fragment;
}

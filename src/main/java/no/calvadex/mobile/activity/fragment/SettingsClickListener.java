/*
 * A click listener that sends a Context, a SettingsFragment and the clicked view to one of six
 * static SettingsFragment handlers. The handler is picked by an action code, and the two
 * constructors differ in whether that code is fixed or given.
 */
package no.calvadex.mobile.activity.fragment;

import android.content.Context;
import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {

    /**
     * This constructor always sets action 0, so listeners made with it always route to
     * enableAutoReceipt.
     */
    public SettingsClickListener(Context context, SettingsFragment fragment) {
        this.action = 0;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 4 each pick their own handler. Code 5, or any other value, goes to
        // openAdvancedSettings.
        switch (action) {
            case 0:
                SettingsFragment.enableAutoReceipt(context, fragment, v);
                break;
            case 1:
                SettingsFragment.openPhoneRegistration(context, fragment, v);
                break;
            case 2:
                SettingsFragment.openStatisticsSettings(context, fragment, v);
                break;
            case 3:
                SettingsFragment.openEmailRegistration(context, fragment, v);
                break;
            case 4:
                SettingsFragment.openListRestore(context, fragment, v);
                break;
            default:
                SettingsFragment.openAdvancedSettings(context, fragment, v);
                break;
        }
    }

    /**
     * This constructor takes the fragment before the context, the reverse of the first
     * constructor, and takes the action code from the caller.
     */
    public SettingsClickListener(SettingsFragment fragment, Context context, int action) {
        this.action = action;
        this.fragment = fragment;
        this.context = context;
    }

    public final int action;
    public final Context context;
    public final SettingsFragment fragment;
}

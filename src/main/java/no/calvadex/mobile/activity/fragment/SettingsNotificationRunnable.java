/*
 * A Runnable that passes the stored OfflinePanelHost to a static handler in one of two different
 * settings fragments, chosen by its action code.
 */
package no.calvadex.mobile.activity.fragment;

import app.ui5.OfflinePanelHost;

public final class SettingsNotificationRunnable implements Runnable {

    public SettingsNotificationRunnable(OfflinePanelHost target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Code 0 calls PaymentNotificationSettingsFragment.resetSwitchChoice. Every other code
        // calls TicketNotificationSettingsFragment.onSwitchPosted.
        switch (action) {
            case 0:
                PaymentNotificationSettingsFragment.resetSwitchChoice(target);
                break;
            default:
                TicketNotificationSettingsFragment.onSwitchPosted(target);
                break;
        }
    }

    public final int action;
    public final OfflinePanelHost target;
}

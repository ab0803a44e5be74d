/*
 * A scroll listener whose action code decides both how the untyped target is cast and what runs on
 * each scroll.
 */
package no.calvadex.mobile.activity.fragment;

import android.view.View;

import app.ui5.PanelSize;

import no.calvadex.mobile.view.module.CardNotificationPanel;

public final class ScrollChangeListener implements View.OnScrollChangeListener {

    public ScrollChangeListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Code 0 needs a CardNotificationPanel target and sets it to COMPACT on any scroll,
        // ignoring the offsets. Any other code needs a ViewTicketFragment that receives all the
        // offsets, and a target of the wrong type makes the cast throw.
        switch (action) {
            case 0:
                ((CardNotificationPanel) target).setSize(PanelSize.COMPACT);
                break;
            default:
                ViewTicketFragment.onScrolled((ViewTicketFragment) target, v, scrollX, scrollY, oldScrollX, oldScrollY);
                break;
        }
    }

    public final int action;
    public final Object target;
}

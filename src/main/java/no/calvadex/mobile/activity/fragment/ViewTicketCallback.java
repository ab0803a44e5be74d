/*
 * Adapts ViewTicketFragment's static handlers to two interfaces. Entered dialog text always goes
 * to the ticket-text handler whatever the id, while activity results are split three ways by the
 * id set at construction.
 */
package no.calvadex.mobile.activity.fragment;

import app.dialog.InputDialogListener;
import app.model.parcel.TrimmedText;
import activityresult.ResultCallback;
import androidx.activity.result.ActivityResult;

public final class ViewTicketCallback implements ResultCallback, InputDialogListener {
    public final int $r8$classId;
    public final ViewTicketFragment f$0;

    public ViewTicketCallback(ViewTicketFragment viewTicketFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = viewTicketFragment;
    }

    @Override // app.dialog.InputDialogListener
    public void onInputEntered(TrimmedText trimmedText) {
        ViewTicketFragment.onTicketTextChanged(this.f$0, trimmedText);
    }

    @Override // activityresult.ResultCallback
    public void onResult(Object obj) {
        // Ids 0 and 1 have their own handlers, and every other id reaches the refresh handler.
        // Case 1 and the default cast as well, so they throw for a non-ActivityResult object just
        // as case 0 does.
        switch (this.$r8$classId) {
            case 0:
                // The cast throws ClassCastException if the result is not a ActivityResult.
                ViewTicketFragment.onTicketLoaded(this.f$0, (ActivityResult) obj);
                break;
            case 1:
                ViewTicketFragment.onTicketActionResult(this.f$0, (ActivityResult) obj);
                break;
            default:
                ViewTicketFragment.onTicketRefreshResult(this.f$0, (ActivityResult) obj);
                break;
        }
    }
}

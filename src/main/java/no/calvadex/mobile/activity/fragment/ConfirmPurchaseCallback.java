/*
 * Adapts ConfirmPurchaseFragment's static handlers to two callback interfaces. Activity results
 * are split by the id fixed at construction, while time picks always go to the start-time handler
 * whatever the id is.
 */
package no.calvadex.mobile.activity.fragment;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import activityresult.ResultCallback;
import androidx.activity.result.ActivityResult;

public final class ConfirmPurchaseCallback implements ResultCallback, TimePickerDialog.OnTimeSetListener {
    public final int $r8$classId;
    public final ConfirmPurchaseFragment f$0;

    public ConfirmPurchaseCallback(ConfirmPurchaseFragment confirmPurchaseFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = confirmPurchaseFragment;
    }

    @Override // TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePickerDialog timeSetDialog, int hourOfDay, int minute, int second) {
        ConfirmPurchaseFragment.onPickStartTimeResult(this.f$0, timeSetDialog, hourOfDay, minute, second);
    }

    @Override // activityresult.ResultCallback
    public void onResult(Object obj) {
        // Id 0 goes to the new-password handler and every other id goes to the reset-password
        // handler. Both branches cast to ActivityResult, so any other object type throws
        // ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                ConfirmPurchaseFragment.onNewPasswordResult(this.f$0, (ActivityResult) obj);
                break;
            default:
                ConfirmPurchaseFragment.onResetPasswordResult(this.f$0, (ActivityResult) obj);
                break;
        }
    }
}

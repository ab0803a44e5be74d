/*
 * Dispatches view clicks to one of four static ConfirmPurchaseFragment handlers, picked by the id
 * given to the constructor. The stored fragment and the clicked view are passed along.
 */
package no.calvadex.mobile.activity.fragment;

import android.view.View;

public final class ConfirmPurchaseClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final ConfirmPurchaseFragment f$0;

    public ConfirmPurchaseClickListener(ConfirmPurchaseFragment confirmPurchaseFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = confirmPurchaseFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0, 1 and 2 open the payment, date and time pickers. Any id outside 0 to 2, negatives
        // included, lands on the next-step handler.
        switch (this.$r8$classId) {
            case 0:
                ConfirmPurchaseFragment.initPickPaymentOnClick(this.f$0, view);
                break;
            case 1:
                ConfirmPurchaseFragment.onPickDateClick(this.f$0, view);
                break;
            case 2:
                ConfirmPurchaseFragment.onPickTimeClick(this.f$0, view);
                break;
            default:
                ConfirmPurchaseFragment.onNextStepClick(this.f$0, view);
                break;
        }
    }
}

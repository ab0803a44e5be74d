/*
 * Wraps five static ConfirmPurchaseFragment steps as a Runnable so they can be handed wherever a
 * Runnable is expected. The id given at construction fixes which step runs against the stored
 * fragment.
 */
package no.calvadex.mobile.activity.fragment;

public final class ConfirmPurchaseRunnable implements Runnable {
    public final int $r8$classId;
    public final ConfirmPurchaseFragment f$0;

    public ConfirmPurchaseRunnable(ConfirmPurchaseFragment confirmPurchaseFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = confirmPurchaseFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Ids 0, 2 and the default call the three setLastUsedMethodOfPayment variants, while 1 and
        // 3 call the disable and enable button steps. Any id above 3 behaves like 4.
        switch (this.$r8$classId) {
            case 0:
                ConfirmPurchaseFragment.setLastUsedMethodOfPaymentOnResume(this.f$0);
                break;
            case 1:
                ConfirmPurchaseFragment.disableMethodOfPaymentBtnRun(this.f$0);
                break;
            case 2:
                ConfirmPurchaseFragment.setLastUsedMethodOfPaymentAfterActivity(this.f$0);
                break;
            case 3:
                ConfirmPurchaseFragment.enableMethodOfPaymentBtnRun(this.f$0);
                break;
            default:
                ConfirmPurchaseFragment.setLastUsedMethodOfPaymentOnCreated(this.f$0);
                break;
        }
    }
}

/*
 * A Runnable that runs one of two static PickLocationFragment actions on the stored fragment,
 * chosen by its action code.
 */
package no.calvadex.mobile.activity.fragment;

public final class PickLocationRunnable implements Runnable {

    public PickLocationRunnable(PickLocationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Code 0 runs addNewLineToHintText. Any other code runs refreshListAfterResult.
        switch (action) {
            case 0:
                PickLocationFragment.addNewLineToHintText(fragment);
                break;
            default:
                PickLocationFragment.refreshListAfterResult(fragment);
                break;
        }
    }

    public final int action;
    public final PickLocationFragment fragment;
}

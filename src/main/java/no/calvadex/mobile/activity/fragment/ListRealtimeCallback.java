/*
 * Forwards activity results, together with the stored fragment, to one of two static
 * ListRealtimeFragment handlers. Id 0 goes to the pick-stop handler and any other id goes to the
 * new-favorite handler.
 */
package no.calvadex.mobile.activity.fragment;

import activityresult.ResultCallback;
import androidx.activity.result.ActivityResult;

public final class ListRealtimeCallback implements ResultCallback {
    public final int $r8$classId;
    public final ListRealtimeFragment f$0;

    public ListRealtimeCallback(ListRealtimeFragment listRealtimeFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = listRealtimeFragment;
    }

    @Override // activityresult.ResultCallback
    public final void onResult(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // The cast throws if the delivered object is not a ActivityResult.
                ListRealtimeFragment.onPickStopResult(this.f$0, (ActivityResult) obj);
                break;
            default:
                // Any id other than 0, including negatives, ends up here, with the same cast as
                // case 0.
                ListRealtimeFragment.onNewFavoriteResult(this.f$0, (ActivityResult) obj);
                break;
        }
    }
}

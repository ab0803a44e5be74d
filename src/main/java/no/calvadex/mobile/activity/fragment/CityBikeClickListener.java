/*
 * Routes clicks from a single listener type to one of three static CityBikeFragment handlers,
 * chosen by the int fixed at construction. Each handler gets the stored fragment and the clicked
 * view.
 */
package no.calvadex.mobile.activity.fragment;

import android.view.View;

public final class CityBikeClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final CityBikeFragment f$0;

    public CityBikeClickListener(CityBikeFragment cityBikeFragment, int classId) {
        this.$r8$classId = classId;
        this.f$0 = cityBikeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 and 1 each have their own handler. Any other id, not just 2, reaches the
        // app-settings handler.
        switch (this.$r8$classId) {
            case 0:
                CityBikeFragment.onOpenLocationSettingsClick(this.f$0, view);
                break;
            case 1:
                CityBikeFragment.onPermissionRequestClick(this.f$0, view);
                break;
            default:
                CityBikeFragment.onOpenAppSettingsClick(this.f$0, view);
                break;
        }
    }
}

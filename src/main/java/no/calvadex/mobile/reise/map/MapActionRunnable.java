/*
 * Runnable that forwards to one of MapFragment's static handlers, chosen by an int code fixed at
 * construction, so one class serves eight posted actions.
 */
package no.calvadex.mobile.reise.map;

public final class MapActionRunnable implements Runnable {
    public final int action;
    public final MapFragment fragment;

    /**
     * Both fields are final, so a posted instance runs the same action on the same fragment every
     * time.
     */
    public MapActionRunnable(MapFragment mapFragment, int i) {
        this.action = i;
        this.fragment = mapFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 to 6 each pick one handler; any other value, such as 7 or -1, falls to
        // clearSelection.
        switch (this.action) {
            case 0:
                MapFragment.refreshMarkers(this.fragment);
                return;
            case 1:
                MapFragment.centerOnUserLocation(this.fragment);
                return;
            case 2:
                MapFragment.updateMapPadding(this.fragment);
                return;
            case 3:
                MapFragment.showLocationPermissionRationale(this.fragment);
                return;
            case 4:
                MapFragment.reloadPlaces(this.fragment);
                return;
            case 5:
                MapFragment.hideProgress(this.fragment);
                return;
            case 6:
                MapFragment.restoreCameraPosition(this.fragment);
                return;
            default:
                MapFragment.clearSelection(this.fragment);
                return;
        }
    }
}

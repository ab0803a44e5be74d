/*
 * Click listener that passes a click, with the clicked view, to one of four static MapFragment
 * handlers chosen by an int code.
 */
package no.calvadex.mobile.reise.map;

import android.view.View;

public final class MapClickListener implements View.OnClickListener {
    public final int action;
    public final MapFragment fragment;

    public MapClickListener(MapFragment mapFragment, int i) {
        this.action = i;
        this.fragment = mapFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0, 1 and 2 pick the location, search and layers handlers; any other code, such as
        // 3 or -1, goes to onCloseClicked.
        switch (this.action) {
            case 0:
                MapFragment.onMyLocationClicked(this.fragment, view);
                return;
            case 1:
                MapFragment.onSearchClicked(this.fragment, view);
                return;
            case 2:
                MapFragment.onLayersClicked(this.fragment, view);
                return;
            default:
                MapFragment.onCloseClicked(this.fragment, view);
                return;
        }
    }
}

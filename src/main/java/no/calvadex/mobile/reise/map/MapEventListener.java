/*
 * Adapter that lets one object serve as both the map-click and the polyline-click listener of a
 * GoogleMap. It passes each event, with its argument, to the matching static handler on the held
 * MapFragment.
 */
package no.calvadex.mobile.reise.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

public final class MapEventListener implements GoogleMap.OnMapClickListener, GoogleMap.OnPolylineClickListener {
    /**
     * Final reference, so every event goes to the fragment given at construction.
     */
    public final MapFragment fragment;

    public MapEventListener(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapClickListener
    public void onMapClick(LatLng latLng) {
        MapFragment.onMapClicked(this.fragment, latLng);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnPolylineClickListener
    public void onPolylineClick(Polyline polyline) {
        MapFragment.onPolylineClicked(this.fragment, polyline);
    }
}

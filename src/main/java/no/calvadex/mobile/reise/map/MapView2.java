/*
 * Contract that a map view implements. It takes a place list for quays, exposes and removes
 * markers, returns a marker target per place, moves the camera, and receives error and
 * error-resolved calls.
 */
package no.calvadex.mobile.reise.map;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;

import java.util.List;

import app.error.AppError;
import app.map.marker.MarkerIconTarget;
import no.calvadex.mobile.reise.model.entur.Place;

public interface MapView2 {
    void drawQuaysIfCorrectZoomLevel(List places);

    Context getContext();

    List getMapMarkers();

    MarkerIconTarget getMarker(Place place);

    void moveOrAnimateCamera(CameraUpdate update, boolean move);

    void onError(AppError error);

    void onErrorResolved(int error);

    void removeAllMarkers();
}

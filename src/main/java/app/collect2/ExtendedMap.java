package app.collect2;

import app.markers.MutableMapMarker;

import java.util.Map;

public interface ExtendedMap extends Map, MutableMapMarker {
    /**
     * Returns the ExtendedMapView counterpart of this mutable map.
     */
    ExtendedMapView toExtended();
}

package app.collect2;

import app.markers.ReadOnlyMarker;

import java.util.Map;

public interface ExtendedMapView extends Map, ReadOnlyMarker {
    /**
     * Returns the ExtendedMap counterpart of this read-only map.
     */
    ExtendedMap toMutableView();
}

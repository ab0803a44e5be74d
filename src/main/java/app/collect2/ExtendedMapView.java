/*
 * Read-only Kotlin-marked map type whose toMutableView returns an ExtendedMap.
 */
package app.collect2;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Map;

public interface ExtendedMapView extends Map, KMappedMarker {
    ExtendedMap toMutableView();
}

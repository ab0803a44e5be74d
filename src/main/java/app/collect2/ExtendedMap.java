/*
 * Mutable Kotlin-marked map type whose toExtended returns an ExtendedMapView.
 */
package app.collect2;

import kotlin.jvm.internal.markers.KMutableMap;

import java.util.Map;

public interface ExtendedMap extends Map, KMutableMap {
    ExtendedMapView toExtended();
}

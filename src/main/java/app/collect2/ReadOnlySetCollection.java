/*
 * Adds nothing to ReadOnlySet beyond restating Collection and KMappedMarker.
 */
package app.collect2;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;

public interface ReadOnlySetCollection extends ReadOnlySet, Collection, KMappedMarker {
}

package app.collect2;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;
import java.util.Set;

/**
 * Combines Set with KMappedMarker and declares nothing else.
 */
public interface ReadOnlySet extends Set, Collection, KMappedMarker {}

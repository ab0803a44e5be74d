package app.collect2;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;
import java.util.List;

/**
 * Combines List with KMappedMarker and declares nothing else.
 */
public interface IndexedList extends List, Collection, KMappedMarker {}

package app.collect2;

import app.markers.ReadOnlyMarker;

import java.util.Collection;
import java.util.List;

/**
 * Combines List with ReadOnlyMarker and declares nothing else.
 */
public interface IndexedList extends List, Collection, ReadOnlyMarker {}

package app.collect2;

import app.markers.ReadOnlyMarker;

import java.util.Collection;
import java.util.Set;

/**
 * Combines Set with ReadOnlyMarker and declares nothing else.
 */
public interface ReadOnlySet extends Set, Collection, ReadOnlyMarker {}

package app.collect2;

import app.markers.ReadOnlyMarker;

import java.util.Collection;

/**
 * Adds no members beyond ReadOnlySet; it only narrows the type.
 */
public interface ReadOnlySetCollection extends ReadOnlySet, Collection, ReadOnlyMarker {
}

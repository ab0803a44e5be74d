package app.typing;

import types.AnnotatedType;
import types.TypeProjection;

import descriptors.TypeDescriptor;

/**
 * Type descriptor that also exposes its projection.
 */
public interface Projectable extends AnnotatedType, TypeDescriptor {
    TypeProjection getProjection();
}

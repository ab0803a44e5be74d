/*
 * An Annotated type that resolves annotations for a given target and also returns its raw
 * collection of annotations.
 */
package app.annotations;

import java.util.Collection;

import app.annotations.model.AnnotationResult;
import app.annotations.lookup.AnnotationTarget;

public interface ElementAnnotations extends Annotated {
    AnnotationResult resolveAnnotations(AnnotationTarget target);

    Collection getAnnotations();
}

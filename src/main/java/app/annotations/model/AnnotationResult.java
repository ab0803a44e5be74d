package app.annotations.model;

/**
 * One annotation found on an element, as {@link app.annotations.ElementAnnotations#resolveAnnotations}
 * returns it.
 */
public interface AnnotationResult {
}

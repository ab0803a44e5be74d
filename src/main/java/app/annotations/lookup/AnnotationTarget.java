package app.annotations.lookup;

/**
 * What an annotation lookup asks for: the annotation class to find on an element.
 */
public interface AnnotationTarget {
}

package app.annotations;

/**
 * An element of a loaded Java class (class, member, parameter) that the annotation and
 * type-parameter owners extend.
 */
public interface Annotated {
}

package viewbinding;

/**
 * Common type of the app's view-binding holders (the classes under {@code app.binding}), each of
 * which keeps the views of one layout. The holders differ in which views they keep, so the type
 * itself declares nothing.
 */
public interface ViewBinding {
}

package app.scope;

/**
 * One of the component types that FeatureComponent stands for; it declares nothing.
 */
public interface ComponentBinder {
}

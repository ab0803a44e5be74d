package app.scope;

/**
 * One of the component types that the one graph object, MainComponent, stands for; it declares
 * nothing.
 */
public interface ServiceLocator {
}

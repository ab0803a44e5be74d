package app.component;

/**
 * One of the component types that ApplicationScope, the application-wide scope of the graph,
 * stands for; it declares nothing.
 */
public interface ScopeProvider {
}

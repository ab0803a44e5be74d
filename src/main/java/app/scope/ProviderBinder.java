package app.scope;

/**
 * One of the component types that ProviderHolder stands for; it declares nothing.
 */
public interface ProviderBinder {
}

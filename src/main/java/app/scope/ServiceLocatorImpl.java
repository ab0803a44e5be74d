package app.scope;

/**
 * The object that ApplicationScope keeps one of for its lifetime (built by ObjectProvider); callers
 * only create it and hold it.
 */
public final class ServiceLocatorImpl {
}

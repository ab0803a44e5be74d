package app.coroutines;

/**
 * One element of a {@link CoroutineContext}; it is a context of its own that holds just itself,
 * under its key.
 */
public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}

package app.coroutines;

/**
 * The key that a {@link ContextElement} is stored and looked up under in a
 * {@link CoroutineContext}.
 */
public interface ContextKey {
}

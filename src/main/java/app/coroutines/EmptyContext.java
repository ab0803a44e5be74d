package app.coroutines;

import kotlin.jvm.functions.Function2;

/**
 * The context with no elements: what remains when the last element's key is removed, and the
 * neutral value of plus.
 */
public final class EmptyContext implements CoroutineContext {

    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public <R> R fold(R obj, Function2 composableFunction2) {
        return obj;
    }

    @Override
    public <E extends ContextElement> E get(ContextKey contextKey) {
        return null;
    }

    @Override
    public CoroutineContext minusKey(ContextKey contextKey) {
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return coroutineContext;
    }
}

/*
 * Context operations: fold over elements, look one up by key, drop a key, and combine two
 * contexts.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    <R> R fold(R obj, Function2 composableFunction2);

    <E extends ContextElement> E get(ContextKey contextKey);

    CoroutineContext minusKey(ContextKey contextKey);

    CoroutineContext plus(CoroutineContext coroutineContext);
}

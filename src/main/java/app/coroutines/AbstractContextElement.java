/*
 * Base for a context element that carries its own key and sends every CoroutineContext operation
 * to static helpers in BiometricSupport, passing itself as the element. Subclasses only supply the
 * key through the constructor; fold, get, minusKey and plus keep no state of their own.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

import app.context.BiometricSupport;

public abstract class AbstractContextElement implements ContextElement {

    private final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override // app.coroutines.CoroutineContext
    public <R> R fold(R r, Function2 composableFunction2) {
        return (R) BiometricSupport.foldElement(this, r, composableFunction2);
    }

    @Override // app.coroutines.CoroutineContext
    public <E extends ContextElement> E get(ContextKey key) {
        // The unchecked cast hands the caller whatever the helper returns for key, typed as the
        // element type the caller asked for.
        return (E) BiometricSupport.getElement(this, key);
    }

    @Override // app.coroutines.ContextElement
    public ContextKey getKey() {
        return this.key;
    }

    @Override // app.coroutines.CoroutineContext
    public CoroutineContext minusKey(ContextKey key) {
        return BiometricSupport.minusKeyElement(this, key);
    }

    @Override // app.coroutines.CoroutineContext
    public CoroutineContext plus(CoroutineContext context) {
        return BiometricSupport.plusContext(this, context);
    }
}

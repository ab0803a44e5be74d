/*
 * Stateless context key, reached through its single shared INSTANCE.
 */
package app.coroutines;

public final class ContinuationInterceptorKey implements ContextKey {

    public static final ContinuationInterceptorKey INSTANCE = new ContinuationInterceptorKey();
}

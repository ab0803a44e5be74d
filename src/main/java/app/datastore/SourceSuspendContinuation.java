/*
 * Holds the state of a suspended RefreshSource.loadSource call; on resume it records the value it
 * got and re-enters loadSource, passing itself as the continuation.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.refresh.RefreshSource;

public final class SourceSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RefreshSource source;

    public SourceSuspendContinuation(RefreshSource refreshSource, Continuation continuation) {
        super(continuation);
        this.source = refreshSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is stored first; the OR on label then keeps its lower bits, so label 2
        // becomes Integer.MIN_VALUE + 2.
        this.result = obj;
        // Sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return source.loadSource(null, this);
    }
}

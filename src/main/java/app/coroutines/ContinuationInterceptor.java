/*
 * A context element with calls to wrap a continuation and to release one.
 */
package app.coroutines;

public interface ContinuationInterceptor extends ContextElement {

    int DEFAULT_MODE = 0;

    Continuation2 interceptContinuation(Continuation2 continuation);

    void releaseInterceptedContinuation(Continuation2 continuation);
}

/*
 * A resumable callback that exposes its context and accepts a single result object.
 */
package app.coroutines;

public interface Continuation2 {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}

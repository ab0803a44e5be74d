/*
 * Wraps a delegate continuation so that a result can arrive either before or after the caller
 * decides to suspend, with one atomic state field settling the race. getOrThrow and resumeWith
 * each try to move result off UNDECIDED by compare-and-set. Whichever wins decides whether the
 * value is returned directly or forwarded to the delegate. A second resume throws
 * IllegalStateException.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

import kotlin.Result;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SafeContinuation implements Continuation2, CoroutineStackFrame {

    /**
     * Updater for the volatile result field; every state change after construction goes through
     * its compareAndSet.
     */
    public static final AtomicReferenceFieldUpdater RESULT;

    public final Continuation2 delegate;
    /**
     * Holds UNDECIDED, COROUTINE_SUSPENDED or RESUMED until a value is handed over, and afterwards
     * the value itself, which may be a Result.Failure.
     */
    private volatile Object result;

    static {
        AtomicReferenceFieldUpdater newUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
        RESULT = newUpdater;
    }

    /**
     * Starts in the given state instead of UNDECIDED. With COROUTINE_SUSPENDED, a later resumeWith
     * goes straight to the delegate.
     */
    public SafeContinuation(Continuation2 delegate, CoroutineSingletons result) {
        this.delegate = delegate;
        this.result = result;
    }

    /**
     * Example: if resumeWith(42) ran first, result is 42 and 42 is returned. If not, result
     * becomes COROUTINE_SUSPENDED and that marker is returned, so a later resumeWith forwards to
     * the delegate.
     */
    public final Object getOrThrow() {
        Object obj = this.result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        if (obj == coroutineSingletons) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT;
            CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, coroutineSingletons2)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons);
            // A resume won the race, so its value is now in the field.
            obj = this.result;
        }
        // The value was already forwarded to the delegate, so the caller must suspend rather than
        // take a value.
        if (obj == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        // A failed result is rethrown here instead of returned.
        if (obj instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) obj).exception);
        }
        return obj;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation2 continuation2 = this.delegate;
        if (continuation2 instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation2;
        }
        return null;
    }

    // This wrapper adds no frame of its own to a recovered stack trace.
    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    /**
     * Before getOrThrow, the value is stored for getOrThrow to return. After it, the state moves
     * to RESUMED and the delegate receives the value. Any other state throws.
     */
    @Override
    public final void resumeWith(Object result) {
        while (true) {
            Object obj = this.result;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
            if (obj == coroutineSingletons) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT;
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, result)) {
                        return;
                    }
                } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons);
                // The field changed between the read and the compare-and-set; re-read it and take
                // the branch for its new state.
                continue;
            }
            CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
            if (obj == coroutineSingletons2) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = RESULT;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.RESUMED;
                do {
                    if (atomicReferenceFieldUpdater2.compareAndSet(this, coroutineSingletons2, coroutineSingletons3)) {
                        this.delegate.resumeWith(result);
                        return;
                    }
                } while (atomicReferenceFieldUpdater2.get(this) == coroutineSingletons2);
                continue;
            }
            throw new IllegalStateException("Already resumed");
        }
    }

    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    public SafeContinuation(Continuation2 delegate) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        this.delegate = delegate;
        this.result = coroutineSingletons;
    }

    // Rethrows any Throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

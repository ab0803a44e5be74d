/*
 * A Runnable that hands a pending continuation to a ContinuationRunner when run, so the work can
 * be posted to any executor. Both values of task lead to the same call.
 */
package app.dispatch;

import runner.ContinuationRunner;

import pending.PendingContinuation;

public final class DispatchRunnable implements Runnable {

    public final ContinuationRunner continuation;

    public final PendingContinuation runner;

    public final int task;

    public DispatchRunnable(ContinuationRunner runner, PendingContinuation pendingContinuation, int task) {
        this.task = task;
        this.continuation = runner;
        this.runner = pendingContinuation;
    }

    @Override
    public final void run() {
        if (this.task != 0) {
            this.continuation.run(this.runner);
        } else {
            this.continuation.run(this.runner);
        }
    }
}

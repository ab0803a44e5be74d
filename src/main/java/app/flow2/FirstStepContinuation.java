/*
 * A resumable step for SchedulerImpl.fetchFirst: on resumption it stores the delivered value,
 * marks resultState, and calls fetchFirst again with itself as the continuation.
 */
package app.flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {
   public Object result;
   public int resultState;
   public final SchedulerImpl scheduler;

   public FirstStepContinuation(SchedulerImpl scheduler, Continuation completion) {
      super(completion);
      this.scheduler = scheduler;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.resultState |= Integer.MIN_VALUE;
      return this.scheduler.fetchFirst(0L, 0L, this);
   }
}

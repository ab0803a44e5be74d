/*
 * A resumable step for SchedulerImpl.fetchSecond: resumption saves the value, ORs
 * Integer.MIN_VALUE into resultState so it turns negative, and calls fetchSecond with zero and
 * itself.
 */
package app.flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {
   public Object result;
   public int resultState;
   public final SchedulerImpl scheduler;

   public SecondStepContinuation(SchedulerImpl scheduler, Continuation completion) {
      super(completion);
      this.scheduler = scheduler;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.resultState |= Integer.MIN_VALUE;
      return this.scheduler.fetchSecond(0L, this);
   }
}

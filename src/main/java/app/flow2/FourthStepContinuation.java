/*
 * A resumable step for SchedulerDispatcher.fetchOnce: each resumption stores the delivered value,
 * sets the sign bit of resultState, and calls fetchOnce again with itself as the continuation.
 */
package app.flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FourthStepContinuation extends ContinuationImpl {
   public SchedulerDispatcher savedDispatcher;
   public long savedValue;
   public Object result;
   public int resultState;
   public final SchedulerDispatcher dispatcher;

   public FourthStepContinuation(SchedulerDispatcher dispatcher, Continuation completion) {
      super(completion);
      this.dispatcher = dispatcher;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.resultState |= Integer.MIN_VALUE;
      return this.dispatcher.fetchOnce(0L, this);
   }
}

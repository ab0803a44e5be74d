/*
 * A resumable step for SchedulerDispatcher.fetchRange: resumption records the value, sets the sign
 * bit of resultState, and re-enters fetchRange with zero bounds and itself as the continuation.
 */
package app.flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThirdStepContinuation extends ContinuationImpl {
   public SchedulerDispatcher savedDispatcher;
   public long savedFirst;
   public long savedSecond;
   public Object result;
   public int resultState;
   public final SchedulerDispatcher dispatcher;

   public ThirdStepContinuation(SchedulerDispatcher dispatcher, Continuation completion) {
      super(completion);
      this.dispatcher = dispatcher;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.resultState |= Integer.MIN_VALUE;
      // Whatever fetchRange returns becomes the result of this resumption.
      return this.dispatcher.fetchRange(0L, 0L, this);
   }
}

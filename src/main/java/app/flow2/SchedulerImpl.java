package app.flow2;

import kotlin.coroutines.Continuation;

/**
 * A {@link Scheduler} with two suspending fetch steps: the first takes a pair of packed values,
 * the second one value. Each answers a boxed result or the suspension marker, and its
 * continuation re-enters it on resume.
 */
public interface SchedulerImpl extends Scheduler {
   Object fetchFirst(long first, long second, Continuation continuation);

   Object fetchSecond(long value, Continuation continuation);
}

/*
 * Declares limit, offset and fetch operations, each with a default, so an implementer overrides
 * only what it needs; each default ignores its arguments and returns zero or a new
 * JourneyResultsCoroutine(0L).
 */
package app.flow2;

import journey.JourneyResultsCoroutine;
import kotlin.coroutines.Continuation;

public interface Scheduler {
   default long computeLimit(int flags, long value) {
      return 0L;
   }

   default long computeOffset(long first, long second, int flags) {
      return 0L;
   }

   default Object fetchOnce(long value, Continuation continuation) {
      return new JourneyResultsCoroutine(0L);
   }

   default Object fetchRange(long first, long second, Continuation continuation) {
      return new JourneyResultsCoroutine(0L);
   }
}

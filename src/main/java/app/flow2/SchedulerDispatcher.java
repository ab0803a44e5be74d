package app.flow2;

/**
 * A {@link Scheduler} that hands fling queries on to the participants around it; the range and
 * single-value fetches suspend, and their frames (the third and fourth step continuations)
 * re-enter them on resume.
 */
public interface SchedulerDispatcher extends Scheduler {
}

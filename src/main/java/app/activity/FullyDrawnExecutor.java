package app.activity;

/**
 * Holds the work waiting for the activity's first full draw; the posted task runs it once and
 * clears it.
 */
public class FullyDrawnExecutor {
   public Runnable pendingRunnable;
}

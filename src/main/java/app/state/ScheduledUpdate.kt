package app.state

/**
 * An update that is posted once and runs when the posted task fires ([flush]); requests made
 * while it waits fold into the one run.
 */
class ScheduledUpdate(private val update: Runnable) {
    /** Whether a run is waiting; set by whoever posts the task. */
    @Volatile @JvmField var scheduled: Boolean = false

    companion object {
        /** Runs the waiting update, if it still waits. */
        @JvmStatic
        fun flush(pending: ScheduledUpdate) {
            if (!pending.scheduled) return
            pending.scheduled = false
            pending.update.run()
        }
    }
}

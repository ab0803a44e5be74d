package app.store

/** Runs work one piece at a time: each task runs under the guard's lock. */
class CriticalSectionGuard {
    private val lock = Any()

    /** Runs [task] (a [Runnable]) while no other guarded task runs. */
    fun runGuarded(task: Any) {
        synchronized(lock) {
            (task as Runnable).run()
        }
    }
}

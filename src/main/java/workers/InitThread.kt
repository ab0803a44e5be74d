package workers

/**
 * A thread that runs [block] once, for start-up work that must not hold up the main thread;
 * [kind] is the caller's tag for which start-up task it is.
 */
class InitThread(private val block: () -> Any?, val kind: Int) : Thread() {
    override fun run() {
        block()
    }
}

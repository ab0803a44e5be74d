package callbacks

/**
 * Tracks a side sheet that settles towards [targetState] after a drag or fling: [behavior] is the
 * sheet's behaviour, and [runnablePosted] tells whether the next settling step is already queued.
 */
interface SideSheetHolder {
    var runnablePosted: Boolean

    val behavior: Any?

    val targetState: Int

    /** Queues the next settling step towards [state]. */
    fun continueSettlingToState(state: Int)
}

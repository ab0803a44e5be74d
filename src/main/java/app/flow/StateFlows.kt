package app.flow

/** Builds the state flows that the app's holders share. */
object StateFlows {
    /** A new state flow starting at [initial]. */
    @JvmStatic
    fun create(initial: Any?): MutableFlowState = MutableFlowState(initial)
}

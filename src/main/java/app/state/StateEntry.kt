package app.state

/**
 * A value that its [handler] processes once the value is set.
 */
interface StateEntry {
    val handler: Handler

    /** Null until the value has been initialized. */
    val value: Any?

    fun interface Handler {
        fun handle(entry: StateEntry, value: Any): Any?
    }
}

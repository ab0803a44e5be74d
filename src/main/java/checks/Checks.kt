package checks

/** Argument checks that fail with the caller's message. */
object Checks {
    /** Throws IllegalArgumentException with [message] when [condition] does not hold. */
    @JvmStatic
    fun argument(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }
}

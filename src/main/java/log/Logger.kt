package log

/**
 * Where the analytics client writes its own messages, by level.
 */
interface Logger {
    /** Lets debug messages through from now on. */
    fun enableDebugLogging()

    /** Notes that an event was skipped because the user opted out. */
    fun logOptOutSkip()

    fun error(message: String)

    fun debug(message: String)

    fun warn(message: String)
}

package stacktrace

/** Shortens a stack trace before it is reported, keeping the frames that tell it apart. */
interface StackTraceTrimmer {
    fun compressStackTrace(stackTrace: Array<StackTraceElement?>): Array<StackTraceElement?>
}

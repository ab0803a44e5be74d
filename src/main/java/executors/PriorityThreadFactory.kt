package executors

import android.os.StrictMode

/**
 * What a background thread gets before its task starts: the process priority [priority] and,
 * when set, the StrictMode [threadPolicy].
 */
class PriorityThreadFactory(
    val priority: Int,
    val threadPolicy: StrictMode.ThreadPolicy?,
)

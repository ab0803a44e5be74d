package C0

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide state of the snapshot-change signal: [b] is set while a signal is queued, so one
 * queued signal covers every write made until it is taken.
 */
object D0 {
    @JvmField
    val b = AtomicBoolean(false)
}

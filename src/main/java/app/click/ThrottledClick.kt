package app.click

import android.os.SystemClock

/**
 * The record of a throttled click target: a wrapped listener (ButtonClickHandler kind 5) runs the
 * click and then registers it here, so [clickCount] and [lastClickMillis] (elapsed-realtime time
 * of the last registered click) tell whether a further click comes too soon.
 */
class ThrottledClick {
    var clickCount: Int = 0
        private set
    var lastClickMillis: Long = 0L
        private set

    /** Counts [clicks] more clicks, made now. */
    fun registerClick(clicks: Int) {
        clickCount += clicks
        lastClickMillis = SystemClock.elapsedRealtime()
    }
}

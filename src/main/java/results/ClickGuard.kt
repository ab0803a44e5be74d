package results

import android.os.SystemClock
import resultmodel.ResultItem

/**
 * Drops repeated taps: a tap on a result is handled unless the same result was handled on the
 * same sheet less than [REPEAT_MS] before (a double tap would open it twice).
 */
object ClickGuard {
    private const val REPEAT_MS = 1000L

    private var lastResult: ResultItem? = null
    private var lastSheet: ResultSheetFragment? = null
    private var lastTime = 0L

    @JvmStatic
    fun shouldHandle(result: ResultItem, sheet: ResultSheetFragment): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (result === lastResult && sheet === lastSheet && now - lastTime < REPEAT_MS) {
            return false
        }
        lastResult = result
        lastSheet = sheet
        lastTime = now
        return true
    }
}

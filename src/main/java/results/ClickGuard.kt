package results

import android.os.SystemClock
import java.lang.ref.WeakReference
import resultmodel.ResultItem

/**
 * Drops repeated taps: a tap on a result is handled unless the same result was handled on the
 * same sheet less than [REPEAT_MS] before (a double tap would open it twice).
 */
object ClickGuard {
    private const val REPEAT_MS = 1000L

    // Held weakly, so that a closed sheet and its results are not kept alive by the guard.
    private var lastResult = WeakReference<ResultItem>(null)
    private var lastSheet = WeakReference<ResultSheetFragment>(null)
    private var lastTime = 0L

    @JvmStatic
    fun shouldHandle(result: ResultItem, sheet: ResultSheetFragment): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (result === lastResult.get() && sheet === lastSheet.get() && now - lastTime < REPEAT_MS) {
            return false
        }
        lastResult = WeakReference(result)
        lastSheet = WeakReference(sheet)
        lastTime = now
        return true
    }
}

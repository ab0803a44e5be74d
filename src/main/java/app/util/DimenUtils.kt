package app.util

import androidx.fragment.app.Fragment
import no.calvadex.mobile.restful.TraceId
import tracking.traceCurrentScreen

/**
 * Screen helpers of the base screen fragment: the screen view that each resume reports.
 */
object DimenUtils {

    /** Reports [fragment]'s screen, under [screenName], as now showing (the analytics screen view). */
    @JvmStatic
    fun trackScreen(fragment: Fragment, traceId: TraceId, screenName: String) {
        fragment.traceCurrentScreen(traceId, screenName)
    }
}

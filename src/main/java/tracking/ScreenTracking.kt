package tracking

import analytics.Analytics
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import no.calvadex.mobile.restful.TraceId

/**
 * Reports that this fragment's screen, named by its class [screenClass], is now showing: the
 * analytics screen view, under the user's statistics consent like every other event. A fragment
 * without a context is not showing anything, so nothing is reported.
 */
fun Fragment.traceCurrentScreen(traceId: TraceId, screenClass: String) {
    val context = context ?: return
    Analytics.logEvent(
        context,
        traceId,
        FirebaseAnalytics.Event.SCREEN_VIEW,
        mapOf(
            FirebaseAnalytics.Param.SCREEN_NAME to screenClass,
            FirebaseAnalytics.Param.SCREEN_CLASS to screenClass,
        ),
    )
}

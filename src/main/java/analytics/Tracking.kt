package analytics

import android.content.Context
import no.calvadex.mobile.restful.TraceId

/** Usage statistics of the search and journey screens, sent through [Analytics]. */
object Tracking {
    /** A tap on a UI element, named by its (translated) [label]. */
    @JvmStatic
    fun trackAction(context: Context, label: String, traceId: TraceId) {
        Analytics.logEvent(context, label, traceId)
    }

    /**
     * A search result was opened: its [category], and whether the result sheet was expanded so
     * that opening it needs navigation away from the map.
     */
    @JvmStatic
    fun trackResultOpened(context: Context, traceId: TraceId, result: Any, category: Any?, requiresNavigation: Boolean) {
        Analytics.logEvent(
            context,
            traceId,
            "search_result_opened",
            mapOf("category" to category?.toString(), "requires_navigation" to requiresNavigation),
        )
    }
}

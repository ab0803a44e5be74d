package app.helpers

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import analytics.Analytics
import no.calvadex.mobile.restful.TraceId

/**
 * The theme and statistics helpers the my-places list reaches under this name: the plain row
 * background and the travel planner's events.
 */
object DimenUtils {
    /** The theme's background colour as a drawable, the background of a row at rest. */
    @JvmStatic
    fun getThemeColorDrawable(context: Context): ColorDrawable {
        val value = TypedValue()
        // Passing true resolves references, so value.data holds the final colour.
        context.theme.resolveAttribute(android.R.attr.colorBackground, value, true)
        return ColorDrawable(value.data)
    }

    @JvmStatic
    fun logTravelPlannerEvent(context: Context, label: String, traceId: TraceId) =
        Analytics.logTravelPlannerEvent(context, label, traceId)
}

package app.analytics

import analytics.Analytics
import android.content.Context
import no.calvadex.mobile.restful.TraceId

/** A tap or choice in the UI, logged under its (translated) [label]; see [Analytics.logEvent]. */
fun Context.logInteraction(label: String, traceId: TraceId) = Analytics.logEvent(this, label, traceId)

package helpers

import analytics.Analytics
import analytics.PermissionType
import android.content.Context
import no.calvadex.mobile.restful.TraceId

/** [Analytics.logEvent] for a named event with attributes. */
fun Context.logEvent(traceId: TraceId, name: String, attributes: Map<String, Any?>) =
    Analytics.logEvent(this, traceId, name, attributes)

/** [Analytics.logPermission]: the user's answer to a permission request. */
fun Context.logPermission(traceId: TraceId, type: PermissionType, granted: Boolean) =
    Analytics.logPermission(this, traceId, type, granted)

package app.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

/**
 * Opens [url] in an app that views it (the browser). From a context that is not an activity the
 * browser starts in a task of its own; when no app can open the address, that is logged under
 * [traceId] and nothing opens.
 */
fun openWithTrace(context: Context, url: String, traceId: TraceId) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        AppLog.traceWarn("Browser", "No app to open $url", traceId, false)
    }
}

package app.ticket.list

import android.content.Context
import android.view.View
import app.browser.openWithTrace
import app.context.BiometricSupport
import no.calvadex.mobile.restful.TraceId
import java.util.UUID

/** The country of the device's first locale (such as "NO"), as the header's links take it. */
internal fun BiometricSupport.getCountryCode(context: Context): String =
    context.resources.configuration.locales[0].country

/**
 * Opens [url] in the browser from the screen [source] is on (see [openWithTrace]), under a trace
 * id of its own.
 */
internal fun Context.openExternalUrl(url: String, source: View) =
    openWithTrace(source.context ?: this, url, TraceId("kkdroid-" + UUID.randomUUID()))

/*
 * Chrome client for a WebView that forwards JavaScript console errors to AppLog under the given
 * trace id and grants every geolocation prompt.
 */
package no.calvadex.mobile.activity.fragment

import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import app.ui2.AppLog
import no.calvadex.mobile.restful.TraceId

class WebViewChromeClient(val traceId: TraceId) : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Only ERROR-level messages are logged, and a null message text becomes an empty string.
        // Returning true marks every console message as handled.
        if (consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            AppLog.logErrorWithTraceId(
                "CityBikeFragment",
                "[WebView console] ${consoleMessage.message() ?: ""}",
                traceId,
                true
            )
        }
        return true
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        // Allows the requesting origin with retain set to false, so the grant is not remembered
        // and each later prompt is answered here again.
        callback?.invoke(origin, true, false)
    }
}

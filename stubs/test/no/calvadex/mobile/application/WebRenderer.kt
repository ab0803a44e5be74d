package no.calvadex.mobile.application

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * The web view's page loading as a device's browser engine does it, which Robolectric's web view
 * lacks (it only records the address): a loaded address is fetched off the main thread, and on the
 * main thread the page's title is taken from its `<title>` and the view's clients hear that the
 * page started and finished (or, when it can't be fetched, of the error). Nothing is drawn or run
 * in the page. A redirect the server answers is put to the client first, as a device's engine does
 * (shouldOverrideUrlLoading): the payment provider's page ends so, at the app's done address.
 * Registered for the console and the tests in robolectric.properties.
 */
@Implements(WebView::class)
class ShadowRenderingWebView : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView

    private var pageTitle: String? = null

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        val main = Handler(Looper.getMainLooper())
        thread(isDaemon = true) {
            val connection = runCatching { (URL(url).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false } }
            val redirect = connection.mapCatching { if (it.responseCode in 300..399) it.getHeaderField("Location") else null }.getOrNull()
            if (redirect != null) {
                val target = URL(URL(url), redirect).toString()
                main.post { if (!webViewClient.shouldOverrideUrlLoading(view, redirectRequest(target))) loadUrl(target) }
                return@thread
            }
            val page = connection.mapCatching { it.inputStream.use { input -> input.readBytes().toString(Charsets.UTF_8) } }
            main.post {
                webViewClient.onPageStarted(view, url, null)
                page.onSuccess { html ->
                    pageTitle = Regex("<title>(.*?)</title>", RegexOption.DOT_MATCHES_ALL).find(html)?.groupValues?.get(1)?.trim()
                    pageTitle?.let { webChromeClient?.onReceivedTitle(view, it) }
                }.onFailure {
                    @Suppress("DEPRECATION")
                    webViewClient.onReceivedError(view, -2, it.toString(), url)
                }
                webViewClient.onPageFinished(view, url)
            }
        }
    }

    /** The request of a redirect to [target] in the page's own frame. */
    private fun redirectRequest(target: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(target)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Implementation
    override fun getTitle(): String? = pageTitle
}

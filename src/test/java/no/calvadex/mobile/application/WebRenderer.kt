package no.calvadex.mobile.application

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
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
 * in the page. Registered for the console and the tests in robolectric.properties.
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
            val page = runCatching { URL(url).readText() }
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

    @Implementation
    override fun getTitle(): String? = pageTitle
}

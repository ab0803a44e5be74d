/*
 * Drives two embedded web pages from one WebViewClient, choosing behavior by mode. In mode 0 it
 * hides the bike-sharing page while it loads and shows it on finish unless an error was flagged,
 * and it turns every link into an activity launch. In other modes it tracks the payment page: a
 * start resets the fragment's load flags and replaces its timeout thread, an error marks the load
 * failed and picks an error or retry screen, and a clean finish marks the page loaded. Finish URLs
 * that the fragment recognizes are intercepted instead of being loaded or reported.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.exception.MessageException
import payment2.PaymentFlags
import util.StringUtils
import app.context.ContextExtensions
import app.context.FragmentStateChecker

// Mode 0 serves CityBikeFragment, any other mode serves PaymentInputFragment.
class FragmentWebViewClient(
    val controller: FragmentControllerBase,
    val mode: Int
) : WebViewClient() {
    /** The payment page's client; mode 1, which the deprecated error overload also serves. */
    constructor(paymentInputFragment: PaymentInputFragment) : this(paymentInputFragment, 1)

    /**
     * In mode 0 the hasError flag is set by the main-frame onReceivedError between start and
     * finish. It is cleared here, so each load starts with no error flagged.
     */
    override fun onPageFinished(view: WebView, url: String) {
        when (this.mode) {
            0 -> {
                super.onPageFinished(view, url)
                val cityBikeFragment = this.controller as CityBikeFragment
                if (cityBikeFragment.hasError) {
                    // Visibility 8 is View.GONE, so the page stays hidden and the offline
                    // controller's error or retry view remains what the user sees.
                    view.visibility = 8
                    cityBikeFragment.hasError = false
                } else {
                    cityBikeFragment.webViewHasLoaded = true
                    // Visibility 0 is View.VISIBLE. hideAll then removes whatever progress, error
                    // or retry overlay the controller was showing.
                    view.visibility = 0
                    cityBikeFragment.offlinePageController.hideAll()
                }
            }
            else -> {
                AppLog.logInfo(
                    "PaymentInputFragment",
                    "Payment webview finished loading url: " + url,
                    true
                )
                val paymentInputFragment = this.controller as PaymentInputFragment
                // A URL the fragment treats as a finish redirect gets no super call and no flag
                // changes, so the page is not marked loaded.
                if (!paymentInputFragment.isPageFinishedRedirectUrl(url)) {
                    super.onPageFinished(view, url)
                    // pageLoadedWithErrors is reset in onPageStarted and set by onReceivedError,
                    // so a failed load leaves its error screen in place here.
                    if (!paymentInputFragment.pageLoadedWithErrors) {
                        val context = view.context
                        if (ContextExtensions.isConnectedToInternet(context)) {
                            paymentInputFragment.pageLoaded = true
                            // The task is posted with code 1 on the main looper after 500 ms,
                            // which is distinct from the code 2 task that onPageStarted runs on
                            // its own thread.
                            Handler(
                                Looper.getMainLooper()).postDelayed(PaymentTimeoutTask(paymentInputFragment, 1), 500L)
                        } else {
                            // Losing the connection before the finish event shows the retry screen
                            // and leaves pageLoaded false.
                            paymentInputFragment.offlinePageController.showRetry(4037, null)
                        }
                    }
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (this.mode) {
            0 -> {
                super.onPageStarted(view, url, favicon)
                // Mode 0 hides the page at every start, and onPageFinished shows it again only if
                // no error was flagged.
                view?.visibility = 8
            }
            else -> {
                // requireNotNull throws IllegalArgumentException when the platform passes null,
                // before any fragment state changes.
                requireNotNull(view)
                requireNotNull(url)
                AppLog.logInfo(
                    "PaymentInputFragment",
                    "Payment webview started loading url: " + url,
                    true
                )
                val paymentInputFragment = this.controller as PaymentInputFragment
                // State is reset only for an active fragment and a URL that is not a finish
                // redirect, so loading a finish URL shows no progress view.
                if (FragmentStateChecker.isActive(paymentInputFragment) && !paymentInputFragment.isPageFinishedRedirectUrl(
                        url)) {
                    paymentInputFragment.offlinePageController.showProgress(R.string.loading)
                    paymentInputFragment.binding.loadingView.visibility = 0
                    paymentInputFragment.pageLoaded = false
                    paymentInputFragment.pageLoadedWithErrors = false
                    // The previous load's timeout thread is interrupted before the new one
                    // replaces it in the fragment field, so only the latest thread is referenced.
                    val timeoutThread = paymentInputFragment.timeoutThread
                    timeoutThread?.interrupt()
                    val newTimeoutThread = Thread(PaymentTimeoutTask(paymentInputFragment, 2))
                    // Priority 1 is Thread.MIN_PRIORITY.
                    newTimeoutThread.priority = 1
                    newTimeoutThread.start()
                    paymentInputFragment.timeoutThread = newTimeoutThread
                    super.onPageStarted(view, url, favicon)
                }
            }
        }
    }

    /**
     * This String overload is used only in mode 1. WebViewClient's default for the newer overload
     * forwards main-frame errors here, which is how payment errors arrive.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?) {
        if (this.mode != 1) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            return
        }
        requireNotNull(view)
        requireNotNull(description)
        requireNotNull(failingUrl)
        val message = "Payment webview got error: " + errorCode + ". Description: " + description
        val paymentInputFragment = this.controller as PaymentInputFragment
        AppLog.logInfoWithTraceId(
            "PaymentInputFragment",
            message,
            paymentInputFragment.traceId,
            true
        )
        // If handleFinishUrl accepts the failing URL, no error flag or screen is set. A detached
        // fragment is also skipped.
        if (paymentInputFragment.isAdded && !paymentInputFragment.handleFinishUrl(failingUrl)) {
            paymentInputFragment.pageLoadedWithErrors = true
            val context = view.context
            // For example, "net::ERR_NAME_NOT_RESOLVED" while online takes the
            // GENERAL_IO_EXCEPTION error screen. Any error while offline, or a disconnect
            // description, falls through to the retry screen.
            if (ContextExtensions.isConnectedToInternet(
                    context) && !StringUtils.contains(description, "net::ERR_INTERNET_DISCONNECTED", false)) {
                // A link with a scheme the WebView cannot load gets its own INVALID_WEBVIEW_URL
                // message and returns before the general error.
                if (StringUtils.contains(description, "net::ERR_UNKNOWN_URL_SCHEME", false)) {
                    val context2 = view.context
                    val messageException = MessageException(
                        "INVALID_WEBVIEW_URL",
                        context2,
                        null,
                        paymentInputFragment.traceId)
                    paymentInputFragment.offlinePageController.showError(
                        messageException,
                        4037,
                        null)
                    return
                }
                val context3 = view.context
                val messageException2 = MessageException(
                    "GENERAL_IO_EXCEPTION",
                    context3,
                    null,
                    paymentInputFragment.traceId)
                paymentInputFragment.offlinePageController.showError(
                    messageException2,
                    4037,
                    null)
                return
            }
            // Reached when offline or on a disconnect error, so the user can retry instead of
            // seeing an error.
            paymentInputFragment.offlinePageController.showRetry(4037, null)
        }
    }

    /**
     * In mode 1 this overload decides redirects. WebViewClient's default for the request-based
     * overload calls it.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (this.mode != 1) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        requireNotNull(view)
        requireNotNull(url)
        val redirectMessage = "Payment webview got redirect: " + url
        val paymentInputFragment = this.controller as PaymentInputFragment
        AppLog.logInfoWithTraceId(
            "PaymentInputFragment",
            redirectMessage,
            paymentInputFragment.traceId,
            true
        )
        // For a finish URL, the redirect is consumed and any load in progress is stopped.
        if (paymentInputFragment.handleFinishUrl(url)) {
            paymentInputFragment.binding.webView.stopLoading()
            return true
        }
        // Returning false lets the WebView load the redirect itself.
        return false
    }

    /**
     * Only mode 0 handles links here, and other modes defer to super.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
        when (this.mode) {
            0 -> {
                // A null request or URL skips everything and returns true, so the WebView loads
                // nothing.
                val uri = webResourceRequest?.url
                if (uri != null) {
                    val url = uri.toString()
                    val cityBikeFragment = this.controller as CityBikeFragment
                    // With no context, which happens when the fragment is detached, this returns
                    // false and the WebView loads the URL itself.
                    val context = cityBikeFragment.context ?: return false
                    AppLog.logInfoWithTraceId(
                        "CityBikeFragment",
                        "WebView got redirect to: " + url,
                        cityBikeFragment.getFragmentTraceId(),
                        true
                    )
                    if (url == "exampleapp://addPayment") {
                        val paymentFlags = PaymentFlags(cash = true)
                        cityBikeFragment.startActivityForResult(
                            PickNewPaymentIntents.createIntent(
                                context,
                                PaymentFlowMode.SAVE_AGREEMENT,
                                paymentFlags), 2027)
                        return true
                    }
                    if (url == "exampleapp://buyTicket") {
                        cityBikeFragment.startActivityForResult(
                            MainActivity.createIntent(context, true), 2028)
                        return true
                    }
                    // Every other URL goes to an external app. Both success and failure return
                    // true, so the bike-sharing page never navigates away itself.
                    try {
                        cityBikeFragment.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(url)
                            )
                        )
                        AppLog.logInfoWithTraceId(
                            "CityBikeFragment",
                            "WebView redirected to: " + url,
                            cityBikeFragment.getFragmentTraceId(),
                            true
                        )
                        return true
                    } catch (exception: Exception) {
                        AppLog.logErrorWithThrowable(
                            "CityBikeFragment",
                            "WebView could not redirect to: " + url,
                            exception,
                            cityBikeFragment.getFragmentTraceId(),
                            true
                        )
                        return true
                    }
                }
                return true
            }
            else -> return super.shouldOverrideUrlLoading(webView, webResourceRequest)
        }
    }

    /**
     * A null request counts as main-frame, because only an explicit false skips ahead. A null
     * error leaves the code and description null, and they are logged as "null".
     */
    override fun onReceivedError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        webResourceError: WebResourceError?) {
        // Only mode 0 uses this overload, for main-frame errors, the mirror of the deprecated one above.
        if (this.mode != 0 || webResourceRequest?.isForMainFrame == false) {
            super.onReceivedError(webView, webResourceRequest, webResourceError)
            return
        }
        val errorCode = webResourceError?.errorCode
        val description = webResourceError?.description?.toString()
        val message = "Failed to load WebView. ErrorCode: " + errorCode + ", Description: " + description
        val cityBikeFragment = this.controller as CityBikeFragment
        AppLog.logErrorWithTraceId(
            "CityBikeFragment",
            message,
            cityBikeFragment.getFragmentTraceId(),
            true
        )
        val messageCodeException = MessageCodeException(
            "GENERAL_IO_EXCEPTION",
            null,
            cityBikeFragment.getFragmentTraceId())
        webView?.visibility = 8
        // This is exact equality, unlike the substring check in the String overload. Any other
        // description, including null, gets the general error screen.
        if (description == "net::ERR_INTERNET_DISCONNECTED") {
            cityBikeFragment.offlinePageController.showRetry(4088, null)
        } else {
            cityBikeFragment.offlinePageController.showError(messageCodeException, 4088, null)
        }
        // onPageFinished consumes hasError to keep the page hidden. Clearing webViewHasLoaded
        // marks that no successful load is current.
        cityBikeFragment.hasError = true
        cityBikeFragment.webViewHasLoaded = false
    }

}

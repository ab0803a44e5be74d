/*
 * Binds a payment input layout by finding the payment warning view and the web view under a
 * FrameLayout root and wrapping both in a WebViewBinding, failing at once when either is absent.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import app.binding.WebViewBinding
import no.calvadex.mobile.R
import views.ViewLookup

object PaymentInputBindingFunction : (View) -> WebViewBinding {
    override fun invoke(root: View): WebViewBinding {
        // the root view must be a FrameLayout
        root as FrameLayout
        val paymentWarning: View? = ViewLookup.findChildViewById(
            root,
            R.id.payment_warning
        )
        if (paymentWarning != null) {
            val web: WebView? = ViewLookup.findChildViewById(root, R.id.web)
            if (web != null) {
                return WebViewBinding(
                    paymentWarning,
                    web
                )
            }
        }
        // The warning is checked first, so when both views are missing the exception names the
        // payment warning ID.
        val missingId: Int =
            if (paymentWarning == null) {
                R.id.payment_warning
            } else {
                R.id.web
            }
        val missingName = root.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $missingName")
    }
}

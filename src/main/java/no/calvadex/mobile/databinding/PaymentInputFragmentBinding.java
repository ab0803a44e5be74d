package no.calvadex.mobile.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the payment input screen: the web view with the payment page and the overlay
 * covering it until the page has loaded, with the progress shown over it.
 */
public final class PaymentInputFragmentBinding implements ViewBinding {
    public final WebView webView;
    public final FrameLayout overlay;
    public final ProgressBar paymentProgress;
    /** The same progress view, under the name the web view client shows it by while a page loads. */
    public final ProgressBar loadingView;

    public PaymentInputFragmentBinding(WebView webView, FrameLayout overlay, ProgressBar paymentProgress) {
        this.webView = webView;
        this.overlay = overlay;
        this.paymentProgress = paymentProgress;
        this.loadingView = paymentProgress;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static PaymentInputFragmentBinding bind(View view) {
        int id = R.id.web_view;
        WebView webView = (WebView) ViewFinder.findChildView(view, id);
        if (webView != null) {
            id = R.id.overlay;
            FrameLayout overlay = (FrameLayout) ViewFinder.findChildView(view, id);
            if (overlay != null) {
                id = R.id.payment_progress;
                ProgressBar paymentProgress = (ProgressBar) ViewFinder.findChildView(view, id);
                if (paymentProgress != null) {
                    return new PaymentInputFragmentBinding(webView, overlay, paymentProgress);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

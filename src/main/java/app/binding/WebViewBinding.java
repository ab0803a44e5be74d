/*
 * Holds a WebView together with the root view of its layout, both set once by the constructor.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
    public final View root;
    public final WebView webView;

    public WebViewBinding(View view, WebView webView) {
        this.root = view;
        this.webView = webView;
    }
}

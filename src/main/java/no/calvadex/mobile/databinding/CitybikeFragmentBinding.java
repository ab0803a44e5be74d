package no.calvadex.mobile.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.calvadex.mobile.activity.fragment.CitybikeFragmentBinder;

import viewbinding.ViewBinding;

/**
 * Views of the city-bike screen: the web view with the bike map and the panel that tells why it
 * can't be shown (title, message and the button that fixes it).
 */
public final class CitybikeFragmentBinding implements ViewBinding {
    public final Button errorButton;
    public final WebView cityBikeWebView;
    public final LinearLayout errorPanel;
    public final TextView errorTitle;
    public final TextView errorMessage;

    public CitybikeFragmentBinding(Button errorButton, WebView cityBikeWebView, LinearLayout errorPanel,
                                   TextView errorTitle, TextView errorMessage) {
        this.errorButton = errorButton;
        this.cityBikeWebView = cityBikeWebView;
        this.errorPanel = errorPanel;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }

    /** The city bike page's web view ({@link #cityBikeWebView}), under the name the request callbacks use. */
    public WebView getWebView() {
        return cityBikeWebView;
    }

    /** Looks the views up as the screen's binder does; a missing one throws, naming its id. */
    public static CitybikeFragmentBinding bind(View view) {
        return CitybikeFragmentBinder.Companion.getBINDER().invoke(view);
    }
}

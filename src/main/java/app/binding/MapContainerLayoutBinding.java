package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import no.calvadex.mobile.reise.map.MapContainerBinder;
import no.calvadex.mobile.reise.ui.view.InfoBubbleView;
import no.calvadex.mobile.view.module.CardNotificationPanel;

import viewbinding.ViewBinding;

/**
 * Views of the map container: the focused item, the info bubble, the notification panel, the
 * my-location button, the map, the disclaimer text and its container, and the map type frame.
 */
public final class MapContainerLayoutBinding implements ViewBinding {
    public final LinearLayout focusedItem;
    public final InfoBubbleView infoBubble;
    public final CardNotificationPanel notificationPanel;
    public final FloatingActionButton myLocationButton;
    public final MapView map;
    public final TextView mapDisclaimerText;
    public final LinearLayout mapDisclaimerContainer;
    public final FrameLayout mapTypeFrameLayout;

    public MapContainerLayoutBinding(LinearLayout focusedItem, InfoBubbleView infoBubble,
                                     CardNotificationPanel notificationPanel, FloatingActionButton myLocationButton,
                                     MapView map, TextView mapDisclaimerText, LinearLayout mapDisclaimerContainer,
                                     FrameLayout mapTypeFrameLayout) {
        this.focusedItem = focusedItem;
        this.infoBubble = infoBubble;
        this.notificationPanel = notificationPanel;
        this.myLocationButton = myLocationButton;
        this.map = map;
        this.mapDisclaimerText = mapDisclaimerText;
        this.mapDisclaimerContainer = mapDisclaimerContainer;
        this.mapTypeFrameLayout = mapTypeFrameLayout;
    }

    /**
     * Binds the layout's root view; MapContainerBinder does the lookups and throws when a view is
     * missing.
     */
    public static MapContainerLayoutBinding bind(View view) {
        return MapContainerBinder.INSTANCE.bind(view);
    }
}

package no.calvadex.mobile.databinding;

import android.view.View;

import no.calvadex.mobile.view.module.CardNotificationPanel;
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the nearby-departures screen: the notification panel above and the nearby view.
 */
public final class ListRealtimeNearbyFragmentBinding implements ViewBinding {
    public final CardNotificationPanel notificationPanel;
    public final RealtimeNearbyView nearby;

    public ListRealtimeNearbyFragmentBinding(CardNotificationPanel notificationPanel, RealtimeNearbyView nearby) {
        this.notificationPanel = notificationPanel;
        this.nearby = nearby;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static ListRealtimeNearbyFragmentBinding bind(View view) {
        int id = R.id.notification_panel;
        CardNotificationPanel notificationPanel = (CardNotificationPanel) ViewFinder.findChildView(view, id);
        if (notificationPanel != null) {
            id = R.id.nearby;
            RealtimeNearbyView nearby = (RealtimeNearbyView) ViewFinder.findChildView(view, id);
            if (nearby != null) {
                return new ListRealtimeNearbyFragmentBinding(notificationPanel, nearby);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

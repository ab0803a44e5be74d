/*
 * Holds a notification card panel and a realtime nearby view, passed to the constructor and kept
 * as final fields named icon and list.
 */
package app.binding;

import no.calvadex.mobile.view.module.CardNotificationPanel;
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView;

import viewbinding.ViewBinding;

public final class NotificationNearbyBinding implements ViewBinding {
    public final CardNotificationPanel icon;
    public final RealtimeNearbyView list;

    public NotificationNearbyBinding(CardNotificationPanel cardNotificationPanel, RealtimeNearbyView realtimeNearbyView) {
        this.icon = cardNotificationPanel;
        this.list = realtimeNearbyView;
    }
}

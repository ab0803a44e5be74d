/*
 * Keeps a linear layout as root and a card notification panel in public final fields, both set
 * once by the constructor and never reassigned.
 */
package app.binding;

public final class NotificationPanelBinding implements viewbinding.ViewBinding {
    public final android.widget.LinearLayout root;
    public final no.calvadex.mobile.view.module.CardNotificationPanel notificationPanel;

    public NotificationPanelBinding(android.widget.LinearLayout linearLayout, no.calvadex.mobile.view.module.CardNotificationPanel cardNotificationPanel) {
        this.root = linearLayout;
        this.notificationPanel = cardNotificationPanel;
    }
}

package app.bridge

import no.calvadex.mobile.view.module.CardNotificationPanel

/**
 * A button of a notification card: its [text], and what a tap on it does with the card it sits on.
 */
class NotificationAction(
    @JvmField val text: CharSequence?,
    @JvmField val onClick: (CardNotificationPanel) -> Any?
) {
    /** The tap handler under the name the shared click handler reads it by. */
    val action: (CardNotificationPanel) -> Any?
        get() = onClick
}

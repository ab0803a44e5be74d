package actions

import app.ui5.ViewUpdateTask
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView

/**
 * The button of a view's notification panel; [kind] picks what it does. Kind 28 is the nearby
 * departures' empty panel: the nearby list is asked for again ([ViewUpdateTask] kind 3 shows the
 * list and posts its reload).
 */
class ViewAction(private val target: Any, private val kind: Int) : (CardNotificationPanel) -> Any? {
    override fun invoke(panel: CardNotificationPanel): Any? = when (kind) {
        28 -> {
            val view = target as RealtimeNearbyView
            view.post(ViewUpdateTask(view, 3))
        }
        else -> throw IllegalStateException("Unknown panel action $kind")
    }
}

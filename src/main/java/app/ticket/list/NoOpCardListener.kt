/*
 * A card panel callback that ignores the tap entirely.
 */
package app.ticket.list

import no.calvadex.mobile.view.module.CardNotificationPanel

object NoOpCardListener : (CardNotificationPanel) -> Unit {
    override fun invoke(panel: CardNotificationPanel) {}
}

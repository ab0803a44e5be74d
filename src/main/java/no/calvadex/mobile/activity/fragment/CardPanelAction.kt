package no.calvadex.mobile.activity.fragment

import android.view.View
import androidx.preference.PreferenceManager
import no.calvadex.mobile.view.module.CardNotificationPanel

/**
 * "Not now" on the add-favourites card of the ticket screen ([kind] 2): the card is turned off for
 * good through the flag the favourites view reads before showing it, and hidden at once.
 */
class CardPanelAction(private val panel: CardNotificationPanel, private val kind: Int) : (CardNotificationPanel) -> Unit {
    override fun invoke(clicked: CardNotificationPanel) {
        PreferenceManager.getDefaultSharedPreferences(panel.context)
            .edit()
            .putBoolean("add_favorites_card_do_not_show_again", true)
            .apply()
        panel.visibility = View.GONE
    }
}

package account

import android.content.Context
import android.view.View
import app.bridge.NotificationAction
import app.consent.DataAndConsents
import app.context.KeyboardUtils
import app.sheet.AbstractSheetContent
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.EntryActivity
import no.calvadex.mobile.activity.fragment.RestoreSummaryFragment
import no.calvadex.mobile.view.module.CardNotificationPanel

/**
 * The restore summary's answer to the profile load: a traveller whose profile has no phone number
 * (not registered) gets the registration card, unless the prompt was turned away
 * ([KeyboardUtils.shouldShowRegistration]); a registered one, or a failed load, leaves it hidden.
 * Made with the screen's context, which the data-task launcher hands the load.
 */
class RegistrationCallback(
    private val context: Context,
    private val fragment: RestoreSummaryFragment,
) : AbstractSheetContent(context) {

    override fun onData(data: Any?) {
        val card = fragment.view?.findViewById<CardNotificationPanel>(R.id.restore_registration_card) ?: return
        val profile = data as? DataAndConsents
        val show = profile != null && profile.phoneNumber == null && KeyboardUtils.shouldShowRegistration(context)
        card.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        card.setIcon(R.drawable.ic_account_check_outline)
        card.setTitle(context.getString(R.string.pickup_codes_register_account_title))
        card.setMessage(context.getString(R.string.pickup_codes_register_account_description))
        card.setActions(
            NotificationAction(context.getString(R.string.ticket_register_title)) {
                fragment.startActivity(EntryActivity.getEntrypointIntent(context))
            },
            NotificationAction(context.getString(R.string.ok_details_button)) {
                card.visibility = View.GONE
                KeyboardUtils.storeRegistrationPromptTimestamp(context, System.currentTimeMillis())
            },
        )
    }
}

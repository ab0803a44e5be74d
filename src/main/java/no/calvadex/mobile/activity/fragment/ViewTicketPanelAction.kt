/*
 * Handles taps on a card notification panel in the ticket view. The two public constructors differ
 * only in argument order, and that order sets kind to 0 or 1, so swapping the arguments swaps the
 * behaviour. The panel passed to invoke is ignored; the context always comes from the panel given
 * at construction.
 */
package no.calvadex.mobile.activity.fragment

import app.authentication.PhoneRegistrationSource
import app.context.AppHelpers
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.view.module.CardNotificationPanel
import ext.SharedPreferencesExtensions as PreferenceStore
import phone.registration.PhoneRegistrationIntents

// kind 0 opens phone registration, any other kind hides the registration notice for good
class ViewTicketPanelAction private constructor(
    val kind: Int,
    val fragment: ViewTicketFragment,
    val panel: CardNotificationPanel
) : Lambda<Unit>(1), Function1<CardNotificationPanel, Unit> {

    constructor(fragment: ViewTicketFragment, panel: CardNotificationPanel) : this(0, fragment, panel)

    constructor(panel: CardNotificationPanel, fragment: ViewTicketFragment) : this(1, fragment, panel)

    override fun invoke(p1: CardNotificationPanel) {
        when (kind) {
            0 -> {
                val context = panel.getContext()
                val intent = PhoneRegistrationIntents.createIntent(context, PhoneRegistrationSource.TICKET_VIEW)
                // The activity is started through the fragment, so the fragment must be attached
                // when the panel is tapped.
                fragment.startActivity(intent)
            }
            else -> {
                val context = panel.getContext()
                val defaultSharedPreferences = AppHelpers.sharedPreferences(context, StringBuilder(), "_preferences", 0, "getSharedPreferences(...)")
                // Any code that decides whether to show this notice must read this same key.
                PreferenceStore.putBoolean(defaultSharedPreferences, "RegistrationPref.DoNotShowAgain", true)
                fragment.binding.root.visibility = 8
            }
        }
    }
}

package routecard

import androidx.fragment.app.FragmentManager
import app.profile.ProfileCounts
import app.ticket.NewPurchaseDetails
import listeners.SelectionListener
import no.calvadex.mobile.view.module.ElementButton
import ticketmachine.model.DistanceProfile

/**
 * The route card's traveller-profile choice. Its button ([Binding.profileButton]) carries the
 * profiles to choose from in its tag, a Bundle: their number under "l" and each profile under
 * `KeyboardUtils.buildKey(index)`. A tap opens the selection dialog (`MultiActionLambda` kind 2
 * with this controller) on [fragmentManager]; the dialog reports the pick to [profileListener],
 * and [selectProfile] makes it the purchase's ([ticketState]) profile.
 */
class RouteCardController(
    val ticketState: NewPurchaseDetails,
    val binding: Binding,
    val fragmentManager: FragmentManager,
) {
    /** The card's profile button. */
    class Binding(val profileButton: ElementButton)

    /** What the selection dialog reports its pick to: this controller. */
    val profileListener = SelectionListener(this)

    companion object {
        /**
         * Makes [profile] the purchase's travellers, as many as it had before (at least one), and
         * shows the profile's name on the button.
         */
        @JvmStatic
        fun selectProfile(controller: RouteCardController, profile: DistanceProfile) {
            val purchase = controller.ticketState
            val travellers = purchase.profiles?.profileToCount?.values?.sum()?.takeIf { it > 0 } ?: 1
            purchase.profiles = ProfileCounts().apply { addCount(profile, travellers) }
            controller.binding.profileButton.label = profile.profileText.localizedText(travellers, true)
        }
    }
}

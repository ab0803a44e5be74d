package cards

import android.app.Activity
import android.widget.LinearLayout
import app.distance.RouteSearch
import app.profile.ProfileCounts
import app.routecard.OptionView
import app.routecard.PurchaseClickListener
import app.ticket.NewPurchaseDetails
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import ticketmachine.model.DistanceProfile

/**
 * The purchase form's traveller card for a ticket that holds one traveller (an action whose
 * quantity is 1): one option per profile offered for the route, of which one is chosen. The choice
 * goes into the purchase details as one traveller of that profile. The card for more travellers,
 * a number picker per profile, is [app.routecard.PassengerOptionsView].
 */
class SinglePassengerView(
    activity: Activity?,
    private val purchaseDetails: NewPurchaseDetails,
    fragment: FragmentControllerBase,
    private val onChanged: () -> Unit,
) : LinearLayout(activity ?: fragment.requireActivity()), PurchaseClickListener {

    /** The option of each offered profile, in the order offered. */
    private val optionViews = LinkedHashMap<DistanceProfile, OptionView>()

    init {
        orientation = VERTICAL
        // Hidden until onSelected has profiles to offer.
        visibility = GONE
    }

    /**
     * The options are rebuilt only when the offered profiles differ by equals or order. The
     * profile chosen before stays chosen while it is offered (by its id, so that its products
     * for this route are the ones kept); a lone profile is chosen without asking.
     */
    override fun onSelected(host: Activity, profiles: List<DistanceProfile>, country: RouteSearch?) {
        if (profiles != optionViews.keys.toList()) {
            removeAllViews()
            optionViews.clear()
            val sortOrder = purchaseDetails.action.getSortOrder()
            for (profile in profiles) {
                val optionView = OptionView(context)
                optionView.setTitleText(profile.profileText.localizedText(1, true))
                optionView.setSubText(profile.profile.nameFor(sortOrder))
                // Only a choice by the traveller tells the form; onSelected itself is called by
                // the form's refresh.
                optionView.setOnClickListener {
                    select(profile)
                    onChanged()
                }
                addView(optionView)
                optionViews[profile] = optionView
            }
        }
        val chosenId = purchaseDetails.profiles?.profileToCount?.keys?.firstOrNull()?.profile?.id
        select(profiles.firstOrNull { it.profile.id == chosenId } ?: profiles.singleOrNull())
        visibility = if (optionViews.isEmpty() || !purchaseDetails.isAvailableFor(2)) GONE else VISIBLE
    }

    /** Checks [profile]'s option alone and makes it the one traveller; null leaves none. */
    private fun select(profile: DistanceProfile?) {
        optionViews.forEach { (offered, view) -> view.isChecked = offered == profile }
        purchaseDetails.profiles = ProfileCounts().apply { if (profile != null) addCount(profile, 1) }
    }
}

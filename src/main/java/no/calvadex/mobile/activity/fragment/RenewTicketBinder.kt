package no.calvadex.mobile.activity.fragment

import android.view.View
import no.calvadex.mobile.databinding.RenewTicketFragmentBinding

/**
 * Binds the ticket renewal layout, failing fast when a required view is missing.
 */
class RenewTicketBinder : (View) -> RenewTicketFragmentBinding {
    override fun invoke(rootView: View): RenewTicketFragmentBinding = RenewTicketFragmentBinding.bind(rootView)

    companion object {
        /**
         * Shared stateless instance, reusable for every bind.
         */
        val BINDER: (View) -> RenewTicketFragmentBinding = RenewTicketBinder()
    }
}

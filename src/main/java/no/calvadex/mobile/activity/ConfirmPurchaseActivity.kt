/*
 * Hosts ConfirmPurchaseFragment and titles the action bar in onCreate. As the
 * PaymentBottomFragmentListener, it passes each PaymentEvent unchanged to the hosted fragment, so
 * the fragment alone decides what the event does.
 */
package no.calvadex.mobile.activity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseFragment
import app.payment.PaymentBottomFragmentListener
import app.payment.PaymentEvent
import views.ViewFinder

@AndroidEntryPoint
class ConfirmPurchaseActivity :
    Hilt_ConfirmPurchaseActivity<ConfirmPurchaseFragment>(),
    PaymentBottomFragmentListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setUpActionBar(this, R.string.confirm_purchase_title, true)
    }

    override fun onPaymentBottomFragmentEvent(paymentBottomFragmentEvent: PaymentEvent) {
        singleFragment.onPaymentBottomFragmentEvent(paymentBottomFragmentEvent)
    }
}

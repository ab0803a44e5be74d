/*
 * Builds the Intent that opens PickNewPaymentActivity, carrying the flow mode and the payment
 * filter as extras.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.PickNewPaymentActivity
import payment2.PaymentFlags

object PickNewPaymentIntents {
    @JvmStatic
    fun createIntent(context: Context, mode: PaymentFlowMode, filter: PaymentFlags ):Intent {
        val intent = Intent(context,PickNewPaymentActivity::class.java)
        // The mode travels as its enum name, so the reader has to map it back by name.
        intent.putExtra(PaymentFlowMode.EXTRA_MODE,mode.name)
        intent.putExtra("c9.j",filter)
        return intent
    }
}

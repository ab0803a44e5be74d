/*
 * Carries an optional saved payment reference, a flow mode and payment flags as one Parcelable,
 * also readable under second names.
 */
package app.model.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.calvadex.mobile.activity.fragment.PaymentFlowMode
import payment2.PaymentFlags

@Parcelize
class PickPaymentQuery(
    val paymentReference: PaymentReference?,
    val pickNewPaymentMode: PaymentFlowMode,
    val queryForNewPickPayment: PaymentFlags
) : Parcelable {
    // The screens read the same three values under these names.
    val selectedCard: PaymentReference? get() = paymentReference
    /**
     * These getters store nothing; Parcelize writes only the three constructor properties.
     */
    val checkoutReason: PaymentFlowMode get() = pickNewPaymentMode
    val validatedEvent: PaymentFlags get() = queryForNewPickPayment
}

package app.payment2

import app.model.parcel.PaymentReference
import payment2.PaymentMethod

/**
 * The user's ways to pay, from one load: the payment methods on offer ([primary]) and the saved
 * references of them ([secondary], also [value], which is what the screens show).
 */
class PaymentMethodsInfo(
    val primary: List<PaymentMethod>,
    val secondary: List<PaymentReference>,
) {
    @JvmField
    val value: List<PaymentReference> = secondary
}

package app.payment3

import android.content.Context
import android.os.Parcelable
import payment2.PaymentMethod

/**
 * A way to pay that the user can pick: a payment method on its own ([PaymentMethodOption2]) or a
 * saved reference of one. Travels between screens as a Parcelable.
 */
abstract class PaymentMethodOption : Parcelable {
    abstract val paymentMethod: PaymentMethod

    /** The payment method this option pays with (see [paymentMethod]). */
    fun activePayment(): PaymentMethod? = paymentMethod

    /** The name shown for this option; by default the payment method's own. */
    open fun getDisplayName(context: Context): String = paymentMethod.getDisplayName(context)

    open val iconResource: Int
        get() = paymentMethod.iconRes

    /** The text read out and shown under the option; by default its name. */
    open fun buildDescription(context: Context): String = getDisplayName(context)

    open fun getSortOrder(): Int = iconResource
}

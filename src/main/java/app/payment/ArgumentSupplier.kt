/*
 * Builds one of two fragment arguments on demand: kind 0 turns a stored ordinal into a
 * PaymentFlowMode, and any other kind reads a PaymentFlags parcelable. Either path throws
 * IllegalStateException when the value is absent.
 */
package app.payment

import android.os.Parcelable
import no.calvadex.mobile.activity.fragment.PaymentFlowMode
import payment2.PaymentFlags

class ArgumentSupplier(
    val fragment: PickNewPaymentBottomSheet,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val args = fragment.arguments
                    ?: throw IllegalStateException("PickNewPaymentFragment.Mode cannot be null")
                // A missing key reads as ordinal 0, which is the first constant, and an ordinal
                // past the last constant throws.
                PaymentFlowMode.values()[args.getInt(PaymentFlowMode.MODE_KEY)]
            }

            else -> {
                val args = fragment.arguments
                val nullable = args?.getParcelable<Parcelable>("c9.j") as PaymentFlags?
                nullable ?: throw IllegalStateException("PaymentMethodQuery cannot be null")
            }
        }
    }
}

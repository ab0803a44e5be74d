package app.payment

import android.content.Context
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.activity.fragment.PickPaymentFragment
import payment2.PaymentMethod

// The payment screens' views as the payment-method loads (DataLoadCallback) ask for them: each
// screen keeps its binding as a property, which Kotlin does not call as a getter function.

/** The new-payment screen's views. */
internal fun PickNewPaymentFragment.getBinding() = binding

/** The pick-payment screen's views. */
internal fun PickPaymentFragment.getBinding() = binding

// A payment method's values under the getter names the payment-method rows read them by.

/** The method's name. */
internal fun PaymentMethod.getName(): String = name

/** The method's icon resource. */
internal fun PaymentMethod.getIcon(): Int = iconRes

/** The method's description, the row's sub label; null when it has none. */
@Suppress("UNUSED_PARAMETER")
internal fun PaymentMethod.getDescription(context: Context): String? = description
